/*
 * Runs RegxManagerActivity, RegxCreaterActivity and RegxerImportActivity with rules whose search
 * link points at a local MockWebServer. It then reads back the snackdialog dialogs, toasts and
 * alerts they show. Every rule() call queues one canned page, and each keyword search in these
 * tests reads one, so no test searches more often than it built rules. action presses commit and
 * picks a choice by text in the latest dialog. answer types into the InputDialog that follows and
 * waits until a LoadingDialog gives way to a FileDialog. After each test the server stops and
 * RegxDao's static database is closed and cleared.
 */
package com.wellavia.bizhi.activity;

import static com.wellavia.bizhi.SearchSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.example.snackdialog.FileDialog;
import com.example.snackdialog.InputDialog;
import com.example.snackdialog.LoadingDialog;
import com.wellavia.bizhi.R;
import com.wellavia.bizhi.entity.RegxEntity;
import com.wellavia.bizhi.util.RegxDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Rule screens: manager, verify, compose and import; searches go to a local server. */
@RunWith(RobolectricTestRunner.class)
public class RuleScreensTest {
    /**
     * These are the eight inputs in the order the creator checks them, matching fill's values and
     * the expected messages.
     */
    private static final int[] FIELDS = {R.id.engine, R.id.domain, R.id.link, R.id.regx,
            R.id.titleIndex, R.id.timeIndex, R.id.sizeIndex, R.id.linkIndex};
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        RegxDao.database.close();
        RegxDao.database = null;
    }

    /** A rule for the page that the local server answers next. */
    private RegxEntity rule(String engine) {
        // The page holds two matches; the second title holds a <u> tag that the replace rule must
        // strip.
        server.enqueue(new MockResponse().setBody(
                "<a href=\"http://x/1\">One</a><i>t</i><b>s</b><a href=\"http://x/2\">T<u>wo</u></a><i>t</i><b>s</b>"));
        RegxEntity e = new RegxEntity();
        e.setEngine(engine); e.setDomain("http://x/");
        // %keyWords and %page are filled per search, so keyword cat on page one gives
        // /s?q=cat&p=1.
        e.setLink("http://" + server.getHostName() + ":" + server.getPort() + "/s?q=%keyWords&p=%page");
        // Group 1 is the href, 2 the link text, 3 and 4 the <i> and <b> texts; the indexes below
        // map them to link, title, time and size.
        e.setRegx("<a href=\"(.*?)\">(.*?)</a><i>(.*?)</i><b>(.*?)</b>");
        e.setTitleIndex(2); e.setTimeIndex(3); e.setSizeIndex(4); e.setLinkIndex(1);
        // Removing every tag turns the second title T<u>wo</u> into Two, as rows expects.
        e.setReplace(Arrays.asList("<.*?>"));
        return e;
    }

    private static void fill(Activity a, RegxEntity e) {
        // The index fields take the same numbers rule() sets: title 2, time 3, size 4, link 1.
        String[] values = {e.getEngine(), e.getDomain(), e.getLink(), e.getRegx(), "2", "3", "4", "1"};
        for (int i = 0; i < FIELDS.length; i++) ((EditText) a.findViewById(FIELDS[i])).setText(values[i]);
    }

    private static void tap(String text) {
        click(latestDialog().getWindow().getDecorView(), text);
    }

    private static void action(Activity a, String item) {
        // Commit opens a dialog of actions, and tap chooses one by its text.
        a.findViewById(R.id.commit).performClick();
        tap(item);
    }

    /** Answers the open InputDialog; returns the result dialog once it shows. */
    private static FileDialog answer(String keyword) throws Exception {
        InputDialog input = (InputDialog) latestDialog();
        ((EditText) input.findViewById(com.example.snackdialog.R.id.str)).setText(keyword);
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An empty keyword starts no search, so there is no loading or result dialog to wait for.
        if (keyword.isEmpty()) return null;
        LoadingDialog loading = (LoadingDialog) dialog(); // shown before any idle
        waitFor(() -> latestDialog() instanceof FileDialog);
        // The loading dialog must be gone once the result shows.
        assertFalse(loading.isShowing());
        return (FileDialog) latestDialog();
    }

    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The result dialog's title and rows (title, link). */
    private static List<String> rows(FileDialog d) {
        // The list's parent also holds the title, so its texts give the title first, then each
        // row's title and link.
        return texts((View) d.findViewById(com.example.snackdialog.R.id.list).getParent());
    }

    private static List<String> rows(String title) {
        return Arrays.asList(title, "One", "http://x/1", "Two", "http://x/2");
    }

    private static ExpandableListView openManager() {
        ExpandableListView list = Robolectric.setupActivity(RegxManagerActivity.class).findViewById(R.id.list);
        // Group 0 is expanded so its rows exist, and idling lets the list lay them out before they
        // are read.
        list.expandGroup(0);
        idle();
        return list;
    }

    @Test
    public void managerListsSources() {
        RegxEntity a = rule("A");
        a.setDate("2024/01/02");
        RegxDao.insertRegxer("A", "0", a.getJsonString(), "1");
        RegxDao.insertRegxer("B", "0", rule("B").getJsonString(), "1");
        RegxDao.insertRegxer("A", "0", a.getJsonString(), "1"); // a name already stored adds no row
        ExpandableListView list = openManager();
        // B never got a date, so its row shows 1970/01/01.
        assertEquals(Arrays.asList("搜索源", "共 2 个搜索源", "A", "版本日期: 2024/01/02", "校验",
                "B", "版本日期: 1970/01/01", "校验"), texts(list));
        Activity activity = (Activity) list.getContext();
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void managerVerifiesOnPageOne() throws Exception {
        RegxDao.insertRegxer("A", "0", rule("A").getJsonString(), "1");
        // Verifying from the manager asks for a keyword and searches page one.
        click(openManager(), "校验");
        FileDialog result = answer("cat");
        assertEquals("/s?q=cat&p=1", server.takeRequest().getPath());
        assertEquals(rows("校验结果"), rows(result));
    }

    @Test
    public void createrSavesAndTests() throws Exception {
        RegxCreaterActivity activity = Robolectric.setupActivity(RegxCreaterActivity.class);
        fill(activity, rule("C"));
        action(activity, "保存搜索源");
        // The alert's message is a share link that initWithLinkRegxer parses back into the rule.
        String link = message();
        assertEquals("C", new RegxEntity().initWithLinkRegxer(link).getEngine());
        tap("复制");
        // 复制 puts that same link on the clipboard.
        assertEquals(link, activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());

        action(activity, "测试搜索源");
        answer("");
        // An empty keyword is refused with a toast.
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        action(activity, "测试搜索源");
        assertEquals(rows("测试结果"), rows(answer("cat")));
    }

    @Test
    public void importFillsSavesAndTests() throws Exception {
        RegxEntity rule = rule("I");
        Intent intent = new Intent().putExtra("regxer", rule.getJsonString());
        RegxerImportActivity first = Robolectric.buildActivity(RegxerImportActivity.class, intent).setup().get();
        assertEquals(rule.getLink(), ((EditText) first.findViewById(R.id.link)).getText().toString());
        // The replace list is shown with a comma after each entry, so one pattern reads "<.*?>,".
        assertEquals("<.*?>,", ((EditText) first.findViewById(R.id.replace)).getText().toString());
        action(first, "测试搜索源");
        assertEquals(rows("测试结果"), rows(answer("cat")));
        EditText linkIndex = first.findViewById(R.id.linkIndex);
        // "-" is not a whole number, so saving stops at the link index check and stores nothing.
        linkIndex.setText("-");
        action(first, "保存搜索源");
        assertEquals("请输入资源链接索引", ShadowToast.getTextOfLatestToast());
        assertTrue(RegxDao.queryRegxers("0", null).isEmpty());
        linkIndex.setText("1");
        action(first, "保存搜索源");
        assertTrue(message().startsWith("搜索源已导入"));
        tap("完成");
        assertTrue(first.isFinishing());
        assertEquals("I", RegxDao.queryRegxers("0", null).get(0).getRegxerName());

        // Importing the same engine again with another regex updates the stored rule, as the
        // message and the first row's regex show.
        rule.setRegx("(changed)");
        intent.putExtra("regxer", rule.getJsonString());
        action(Robolectric.buildActivity(RegxerImportActivity.class, intent).setup().get(), "保存搜索源");
        assertTrue(message().startsWith("搜索源已更新"));
        assertEquals("(changed)", RegxDao.queryRegxers("0", null).get(0).getRegx());
    }

    @Test
    public void createrChecksFieldsInOrder() {
        String[] messages = {"请输入搜索源名称", "请输入搜索源域名", "请输入搜索链接", "请输入匹配规则",
                "请输入标题索引", "请输入信息1索引", "请输入信息2索引", "请输入资源链接索引"};
        RegxCreaterActivity activity = Robolectric.setupActivity(RegxCreaterActivity.class);
        // Each pass saves, expects the message for the first empty field, then fills that field
        // with "1" so the next save reaches the next check; the first pass, with all fields empty,
        // gets 请输入搜索源名称.
        for (int i = 0; i < FIELDS.length; i++) {
            action(activity, "保存搜索源");
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            ((EditText) activity.findViewById(FIELDS[i])).setText("1");
        }
        // An index that is not a whole number stops with its field's message.
        ((EditText) activity.findViewById(R.id.titleIndex)).setText("-");
        action(activity, "保存搜索源");
        assertEquals("请输入标题索引", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.titleIndex)).setText("2");
        // Turning on isSubUrl adds a check on subRegx, which must contain a sub-match; "(x)" has
        // one, so testing then reaches the keyword InputDialog.
        activity.findViewById(R.id.isSubUrl).performClick();
        action(activity, "测试搜索源");
        assertEquals("请输入二级页面资源匹配规则 必须包含子匹配", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.subRegx)).setText("(x)");
        action(activity, "测试搜索源");
        assertTrue(latestDialog() instanceof InputDialog);
    }
}
