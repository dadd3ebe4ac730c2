/*
 * Drives MainActivity's search bar, result tabs, history and popup menu end to end. It inherits
 * start, the local MockWebServer field and the rule, store, wait and view-lookup helpers from
 * SearchSupport. Rules are stored with a flag, and only those stored with "1" are expected to be
 * searched and shown as tabs. Search history lives in ShareData's "history" table, which tests
 * fill and read directly. The menu helper opens the overflow popup and calls its item listener
 * with the chosen id.
 */
package com.wellavia.bizhi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.google.android.material.tabs.TabLayout;
import com.walixiwa.floatingsearchview.FloatingSearchView;
import com.walixiwa.sharedata.ShareData;
import com.wellavia.bizhi.R;
import com.wellavia.bizhi.SearchSupport;
import com.wellavia.bizhi.util.CommonUtils;
import com.wellavia.bizhi.util.RegxDao;
import com.wellavia.bizhi.util.ShareDbHelper;
import com.wellavia.bizhi.utils.HttpClient;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.lang.reflect.Field;
import java.util.TreeSet;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Search, history, suggestions and the main menu through MainActivity. */
public class MainSearchTest extends SearchSupport {

    @Test
    public void searchShowsOneTabPerAnsweringRuleAndASecondSearchReplacesIt() throws Exception {
        serve(request -> body(request.getPath().startsWith("/a")
                ? page("http://h/1.mp4", request.getRequestUrl().queryParameter("q") + " 一") : "none"));
        MainActivity main = start();
        FloatingSearchView bar = main.findViewById(R.id.floating_search_view);
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        store(rule("甲", url("/"), url("/a?q=%keyWords&p=%page")), "1");
        store(rule("乙", url("/"), url("/b?q=%keyWords&p=%page")), "1");
        // 丙 is stored with "0", so it is never requested, as the count of two requests below
        // shows.
        store(rule("丙", url("/"), url("/c?q=%keyWords&p=%page")), "0");
        bar.setSearchText("猫 狗");
        // The search is fired as the keyboard's search action on the bar's first EditText.
        first(bar, EditText.class).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, main.progressBar.getVisibility());
        waitFor(() -> main.progressBar.getVisibility() == View.GONE);
        TreeSet<String> paths = new TreeSet<>();
        // A TreeSet sorts the two paths, so the check holds whichever rule's request arrives
        // first.
        for (int i = 0; i < 2; i++) paths.add(server.takeRequest().getPath());
        // %keyWords becomes the percent-encoding of "猫 狗" with the space as %20, and %page becomes
        // 1.
        assertEquals("[/a?q=%E7%8C%AB%20%E7%8B%97&p=1, /b?q=%E7%8C%AB%20%E7%8B%97&p=1]", paths.toString());
        assertEquals(2, server.getRequestCount());
        // 乙 was requested, but its "none" page gives no result, so only 甲 gets a tab.
        assertEquals(1, tabs.getTabCount());
        assertEquals("甲", tabs.getTabAt(0).getText());
        byText(rows(main, 1), "猫 狗 一");
        assertEquals("猫 狗", ShareData.Companion.getInstance().get("history").get(0).getKey());

        // Picking a history suggestion searches again; its results replace the old ones.
        ShareData.Companion.getInstance().put("鱼", "鱼", "history");
        bar.setSearchFocused(true);
        byText(bar, "鱼").performClick();
        waitFor(() -> main.progressBar.getVisibility() == View.GONE);
        // There is still one tab, so the second search replaces the first one's tabs rather than
        // adding to them.
        assertEquals(1, tabs.getTabCount());
        byText(rows(main, 1), "鱼 一");
    }

    @Test
    public void typingShowsSixSuggestionsAndTheIconPutsOneIntoTheQuery() throws Exception {
        StringBuilder words = new StringBuilder();
        // Builds eight entries, {"word":"词1"} to {"word":"词8"}, joined by commas.
        for (int i = 1; i <= 8; i++) words.append(i > 1 ? "," : "").append("{\"word\":\"词").append(i).append("\"}");
        serve(request -> body("callback({\"data\":{\"suglist\":[" + words + "]}});"));
        // The suggestion host is fixed in the code: the queue's client sends its requests here.
        Field client = RequestQueue.class.getDeclaredField("client");
        client.setAccessible(true);
        Object outside = client.get(HttpClient.getInstance());
        // The new client's interceptor keeps each request's path and query but rewrites the
        // scheme, host and port to the local server.
        client.set(HttpClient.getInstance(), new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
                chain.request().newBuilder().url(chain.request().url().newBuilder().scheme("http")
                        .host(server.getHostName()).port(server.getPort()).build()).build())).build());
        try {
            FloatingSearchView bar = start().findViewById(R.id.floating_search_view);
            EditText query = first(bar, EditText.class);
            query.setText("猫");
            waitFor(() -> shows(bar, "词1"));
            // The keyword 猫 arrives percent-encoded in kw.
            assertEquals("/suggest.php?&fmt=jsonp&ac=richsug&kw=%E7%8C%AB", server.takeRequest().getPath());
            for (int i = 2; i <= 6; i++) assertTrue(shows(bar, "词" + i));
            // Of the eight words served, only the first six show.
            assertFalse(shows(bar, "词7"));
            ((ViewGroup) byText(bar, "词3").getParent()).getChildAt(1).performClick();
            // The click above on the second child of 词3's row, its icon, sets the query text to
            // 词3.
            assertEquals("词3", query.getText().toString());
        } finally {
            // The original client is put back even when an assertion fails, so later use of
            // HttpClient.getInstance() is not sent to this server.
            client.set(HttpClient.getInstance(), outside);
        }
    }

    @Test
    public void focusShowsHistoryTheIconDeletesOneTheMenuClearsAllAndItOutlivesARestart() throws Exception {
        ShareData.Companion.getInstance().put("鱼", "鱼", "history");
        ShareData.Companion.getInstance().put("虾", "虾", "history");
        FloatingSearchView bar = start().findViewById(R.id.floating_search_view);
        // The bar takes the focus at start, so the history shows at once.
        assertTrue(shows(bar, "虾"));
        ((ViewGroup) byText(bar, "鱼").getParent()).getChildAt(1).performClick();
        // The click on the second child of 鱼's row deleted that entry from the bar and from
        // ShareData, leaving 虾 first.
        assertFalse(shows(bar, "鱼"));
        assertEquals("虾", ShareData.Companion.getInstance().get("history").get(0).getKey());

        // A new process opens the stored tables again.
        ShareData.Companion.init(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            // getApplicationContext returns the wrapper itself, so init gets a new context object
            // while the wrapper still reaches the application's storage.
            @Override
            public Context getApplicationContext() {
                return this;
            }
        });
        MainActivity main = start();
        bar = main.findViewById(R.id.floating_search_view);
        assertTrue(shows(bar, "虾"));
        // The history menu item clears every history entry, and refocusing the bar afterwards
        // shows none.
        menu(main, R.id.history);
        assertTrue(ShareData.Companion.getInstance().get("history").isEmpty());
        bar.setSearchFocused(false);
        first(bar, EditText.class).requestFocus();
        assertTrue(bar.isSearchBarFocused());
        assertFalse(shows(bar, "虾"));
    }

    @Test
    public void startTabsMenuBackAndClear() throws Exception {
        store(rule("甲", "http://h/", "http://h/a?q=%keyWords"), "1");
        store(rule("乙", "http://h/", "http://h/b?q=%keyWords"), "0");
        // set_down_page is given a value so the item_down action can be seen clearing it.
        CommonUtils.putPref(RuntimeEnvironment.getApplication(), "set_down_page", "some.app");
        MainActivity main = start();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(1, tabs.getTabCount());
        assertEquals("甲", tabs.getTabAt(0).getText());

        menu(main, R.id.manager);
        assertEquals(RegxManagerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        menu(main, R.id.downurl);
        Intent down = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, down.getAction());
        // The downurl item opens CommonUtils.downUrl with ACTION_VIEW.
        assertEquals(CommonUtils.downUrl, down.getDataString());
        menu(main, R.id.item_down);
        assertEquals("", CommonUtils.getPref(main, "set_down_page"));

        FloatingSearchView bar = main.findViewById(R.id.floating_search_view);
        assertTrue(bar.isSearchBarFocused());
        // The back key first drops the search focus, with no exit toast.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(bar.isSearchBarFocused());
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // The second back key only shows the exit toast; the activity keeps running.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // getInstance is called to open ShareDbHelper.database before a row is written into its
        // share table directly.
        ShareDbHelper.getInstance(main);
        ShareDbHelper.database.execSQL("insert into share (name, value) values ('k', 'v')");
        // The clear item empties both the regxer and share tables, shows a toast and finishes the
        // activity.
        menu(main, R.id.clear);
        assertEquals(0, DatabaseUtils.queryNumEntries(RegxDao.database, "regxer"));
        assertEquals(0, DatabaseUtils.queryNumEntries(ShareDbHelper.database, "share"));
        assertEquals("清除完成", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    /**
     * The item listener is called directly with the item found by id, instead of clicking the
     * popup's row.
     */
    private static void menu(MainActivity main, int id) {
        byText(main.getWindow().getDecorView(), "more").performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
    }
}
