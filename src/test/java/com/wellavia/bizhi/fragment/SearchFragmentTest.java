/*
 * Runs MainActivity end to end against the mock web server from SearchSupport: a rule is stored, a
 * search runs, then the result tab's list, dialogs and started intents are checked. The first test
 * pins paging, the second the sub-URL flow in which a result's own page is fetched for links, and
 * the third the actions each link type offers and what each of them does. The private helpers open
 * a row's action sheet, press alert buttons and wait for alerts. They poll through waitFor because
 * fetches finish off the main thread.
 */
package com.wellavia.bizhi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.snackdialog.FileDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.wellavia.bizhi.R;
import com.wellavia.bizhi.SearchSupport;
import com.wellavia.bizhi.activity.MainActivity;
import com.wellavia.bizhi.entity.RegxEntity;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A result tab of MainActivity, opening its results and the link actions. */
public class SearchFragmentTest extends SearchSupport {

    @Test
    public void refreshReloadsPageOneAndLoadMoreAppendsUntilAPageHasUnderFive() throws Exception {
        // Rows go to page() as link and title pairs, as the three-row pages in the other tests
        // show, so page 1 yields 5 results and every later page yields 3.
        serve(request -> {
            String p = request.getRequestUrl().queryParameter("p");
            String[] rows = new String[p.equals("1") ? 10 : 6];
            for (int i = 0; i < rows.length; i++) rows[i] = "r" + p + i;
            return body(page(rows));
        });
        store(rule("甲", url("/"), url("/s?q=%keyWords&p=%page")), "1");
        View tab = start().findViewById(R.id.viewPager);
        SmartRefreshLayout srl = tab.findViewById(R.id.srl);
        RecyclerView.Adapter<?> list = ((RecyclerView) tab.findViewById(R.id.listView)).getAdapter();
        View empty = tab.findViewById(R.id.emptyView);
        // The empty view shows before any search.
        assertEquals(View.VISIBLE, empty.getVisibility());

        assertTrue(srl.autoRefresh());
        // autoRefresh only starts the refresh; the wait holds until page 1's 5 results are listed
        // and the layout is idle again.
        waitFor(() -> list.getItemCount() == 5 && srl.getState() == RefreshState.None);
        assertTrue(srl.autoLoadMore());
        // 5 + 3 = 8 after page 2 is appended; because 3 is under 5, no more pages are expected and
        // the next autoLoadMore returns false.
        waitFor(() -> list.getItemCount() == 8 && srl.getState() == RefreshState.None);
        assertFalse(srl.autoLoadMore());
        // A refresh replaces the list with page 1 again, so the count goes back to 5.
        assertTrue(srl.autoRefresh());
        waitFor(() -> list.getItemCount() == 5 && srl.getState() == RefreshState.None);
        String pages = "";
        // The server saw exactly three requests in order, pages 1, 2 and 1 again; the refused
        // load-more sent none.
        for (int i = 0; i < 3; i++) pages += server.takeRequest().getRequestUrl().queryParameter("p");
        assertEquals("121", pages);
    }

    @Test
    public void aSubUrlResultFetchesItsPageForLinksOrSaysWhyNot() throws Exception {
        // Both are 40 hex characters, so they match the [0-9a-f]{40} group of the sub-regex set
        // below.
        String a = "a".repeat(40), b = "b".repeat(40);
        // The search request has no hashes parameter, so valueOf gives "null" and the list page is
        // served. Sub-page requests carry a hash: h1 holds two distinct hashes, one of them
        // repeated; h2 holds no match; any other hash answers 500.
        serve(request -> {
            String hash = String.valueOf(request.getRequestUrl().queryParameter("hashes"));
            if (hash.equals("null")) return body(page("h1", "一", "h2", "二", "h3", "三"));
            if (hash.equals("h1")) return body("\"hash\":\"" + a + "\" \"hash\":\"" + b + "\" \"hash\":\"" + a + "\"");
            return hash.equals("h2") ? body("no links") : new MockResponse().setResponseCode(500);
        });
        // With this engine name, result links take the api/json_info?hashes= form that
        // SiteSearcherTest pins, which is how the dispatcher tells sub-page requests apart.
        RegxEntity rule = rule("哈哈磁力", url("/"), url("/s?q=%keyWords&p=%page"));
        rule.setSubUrl(true);
        rule.setSubRegx("\"hash\":\"([0-9a-f]{40})\"");
        store(rule, "1");
        MainActivity main = start();
        search(main, "k");
        RecyclerView list = rows(main, 3);

        // Several links, repeats dropped, each with the magnet prefix: the picker, then the sheet.
        list.getChildAt(0).performClick();
        waitFor(() -> dialog() instanceof FileDialog);
        RecyclerView picker = dialog().findViewById(com.example.snackdialog.R.id.list);
        // Three matches with one repeat give 2 items.
        assertEquals(2, picker.getAdapter().getItemCount());
        // getItemCount counts the adapter's data, while the child count waits until rows are laid
        // out so that byText can find them.
        waitFor(() -> picker.getChildCount() == 2);
        // This first call only asserts that a's link is listed; for b, the parent of the matched
        // text is the clickable row, and clicking it opens the action sheet for that link.
        byText(picker, "magnet:?xt=urn:btih:" + a);
        ((View) byText(picker, "magnet:?xt=urn:btih:" + b).getParent()).performClick();
        assertEquals("magnet:?xt=urn:btih:" + b, text(dialog().findViewById(R.id.link)));
        byText(dialog().getWindow().getDecorView(), "分享链接");

        // No link on the page: view its source, or open the page itself.
        list.getChildAt(1).performClick();
        // The negative button brings up a second alert whose message is the fetched page's body,
        // here the one served for h2.
        press(alert("匹配资源链接失败，请重试"), AlertDialog.BUTTON_NEGATIVE);
        alert("no links");
        list.getChildAt(1).performClick();
        // The neutral button instead opens a dialog that names the BT downloader.
        press(alert("匹配资源链接失败，请重试"), AlertDialog.BUTTON_NEUTRAL);
        byText(dialog().getWindow().getDecorView(), "BT磁力下载器");

        list.getChildAt(2).performClick();
        // A 500 on the sub-page gives the fetch-failure message rather than the match-failure one.
        alert("获取资源链接失败，请重试");
    }

    @Test
    public void aLinkGetsTheActionsOfItsType() throws Exception {
        String mp4 = "http://h/film.mp4";
        // One page of three results in row order: an m3u8 stream, an mp4 file and a magnet link.
        server.enqueue(body(page("http://h/live.m3u8?a=1", "一", mp4, "二", "magnet:?xt=urn:btih:" + "c".repeat(40), "三")));
        store(rule("甲", url("/"), url("/s?q=%keyWords&p=%page")), "1");
        Application app = RuntimeEnvironment.getApplication();
        // Registers a player activity that resolves ACTION_VIEW with the default category for the
        // mp4 URL, so that link has an outside app to open it.
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.name = "com.example.player.Open";
        player.activityInfo.applicationInfo = new ApplicationInfo();
        player.activityInfo.packageName = player.activityInfo.applicationInfo.packageName = "com.example.player";
        player.activityInfo.applicationInfo.nonLocalizedLabel = "播放器";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(mp4)).addCategory(Intent.CATEGORY_DEFAULT), player);
        MainActivity main = start();
        search(main, "k");
        RecyclerView list = rows(main, 3);
        // Row 0 is the stream, row 2 the magnet and row 1 the mp4, which gets every action. Row 1
        // is checked last so that its sheet stays open for the link check below.
        assertEquals("播放视频 复制链接 分享链接 ", items(list, 0));
        assertEquals("在线预览 下载文件 复制链接 分享链接 ", items(list, 2));
        assertEquals("播放视频 在线预览 下载文件 复制链接 分享链接 ", items(list, 1));
        assertEquals(mp4, text(dialog().findViewById(R.id.link)));

        click(dialog(), "播放视频");
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " video/* " + mp4, play.getAction() + " " + play.getType() + " " + play.getDataString());
        act(list, "复制链接");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(mp4, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying also confirms with an alert.
        alert("已复制资源链接");
        act(list, "分享链接");
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND + " " + mp4, share.getAction() + " " + share.getStringExtra(Intent.EXTRA_TEXT));
        // Online preview only tells the user that it needs the BT downloader.
        act(list, "在线预览");
        alert("该功能需要配合[BT磁力下载器]使用!");

        // Open with: the apps that view the link, the BT downloader first; cancel, or pick and remember.
        act(list, "下载文件");
        Dialog popup = dialog();
        // Cancelling closes the chooser without starting anything.
        popup.findViewById(R.id.quxiao_dialog).performClick();
        assertFalse(popup.isShowing());
        act(list, "下载文件");
        RecyclerView apps = dialog().findViewById(R.id.recyclerView);
        // The chooser lists the BT downloader first, then the registered player.
        waitFor(() -> apps.getChildCount() == 2);
        assertEquals("BT磁力下载器", text(apps.getChildAt(0).findViewById(R.id.label)));
        assertEquals("播放器", text(apps.getChildAt(1).findViewById(R.id.label)));
        // Ticking the box before picking makes the choice stick, so the next download on the same
        // row skips the chooser and starts the player directly.
        dialog().findViewById(R.id.CheckBox_dialog).performClick();
        apps.getChildAt(1).performClick();
        assertFalse(dialog().isShowing());
        assertEquals("com.example.player.Open " + mp4, opened(main));
        act(list, "下载文件"); // now straight to the remembered app
        assertEquals("com.example.player.Open " + mp4, opened(main));
    }

    /**
     * Returns the next started intent's target class and data; it fails with a
     * NullPointerException if nothing was started.
     */
    private static String opened(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent.getComponent().getClassName() + " " + intent.getDataString();
    }

    /** Opens the row's action sheet and lists its items. */
    private static String items(RecyclerView list, int row) {
        list.getChildAt(row).performClick();
        // The sheet's items share one parent, so finding the copy item finds the whole container
        // in display order.
        ViewGroup items = (ViewGroup) byText(dialog().getWindow().getDecorView(), "复制链接").getParent();
        String labels = "";
        for (int i = 0; i < items.getChildCount(); i++) labels += text(items.getChildAt(i)) + " ";
        return labels;
    }

    /** Picks an action from the second row's sheet. */
    private static void act(RecyclerView list, String action) {
        list.getChildAt(1).performClick();
        click(dialog(), action);
    }

    /** A button's click reaches its listener through the main looper. */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for an alert with this message to show. */
    private static AlertDialog alert(String message) throws InterruptedException {
        waitFor(() -> {
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            // valueOf guards against a null message; the latest dialog is read again on each poll
            // because a newer alert replaces it.
            return alert != null && alert.isShowing() && message.equals(String.valueOf(shadowOf(alert).getMessage()));
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
