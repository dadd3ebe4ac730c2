package com.wellavia.bizhi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.walixiwa.floatingsearchview.FloatingSearchView;
import com.walixiwa.sharedata.ShareData;
import com.wellavia.bizhi.activity.MainActivity;
import com.wellavia.bizhi.entity.RegxEntity;
import com.wellavia.bizhi.util.RegxDao;
import com.wellavia.bizhi.util.ShareDbHelper;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the search tests: a local server, rules stored as the import screen stores them, result
 * pages, waiting on worker threads, and the statics put back afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SearchSupport {
    /** One result row of {@link #page}: link 1, title 2, time 3, size 4. */
    private static final String ROW = "<a href=\"([^\"]*)\">([^<]*)</a><i>([^<]*)</i><b>([^<]*)</b>";
    protected final MockWebServer server = new MockWebServer();

    @After
    public void resetStatics() throws IOException {
        server.shutdown();
        RegxDao.database.close();
        RegxDao.database = null;
        if (ShareDbHelper.database != null) ShareDbHelper.database.close();
        ShareDbHelper.database = null;
        ShareData.Companion.init(RuntimeEnvironment.getApplication());
    }

    protected String url(String path) {
        return server.url(path).toString();
    }

    protected void serve(Function<RecordedRequest, MockResponse> answer) {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer.apply(request);
            }
        });
    }

    protected static MockResponse body(String body) {
        return new MockResponse().setBody(body);
    }

    public static RegxEntity rule(String engine, String domain, String link) {
        RegxEntity rule = new RegxEntity();
        rule.setEngine(engine);
        rule.setDomain(domain);
        rule.setLink(link);
        rule.setRegx(ROW);
        rule.setTitleIndex(2);
        rule.setTimeIndex(3);
        rule.setSizeIndex(4);
        rule.setLinkIndex(1);
        rule.setReplace(new ArrayList<>());
        return rule;
    }

    /** As RegxerImportActivity inserts a rule, with the given status. */
    protected static void store(RegxEntity rule, String status) {
        RegxDao.getInstance().insertRegxer(rule.getEngine(), "0", rule.getJsonString(), status);
    }

    /** A result page: link, title, link, title, ... (time "t", size "s"). */
    protected static String page(String... linksAndTitles) {
        StringBuilder body = new StringBuilder("<ul>");
        for (int i = 0; i < linksAndTitles.length; i += 2) {
            body.append("<li><a href=\"").append(linksAndTitles[i]).append("\">").append(linksAndTitles[i + 1])
                    .append("</a><i>t</i><b>s</b></li>\n");
        }
        return body.append("</ul>").toString();
    }

    protected static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Types the keyword into MainActivity's bar, submits it and waits until every rule answered. */
    protected static void search(MainActivity main, String keyword) throws InterruptedException {
        FloatingSearchView bar = main.findViewById(R.id.floating_search_view);
        bar.setSearchText(keyword);
        first(bar, EditText.class).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> main.findViewById(R.id.loading).getVisibility() == View.GONE);
    }

    /** Waits until the current tab's list shows that many rows, and returns it. */
    protected static RecyclerView rows(MainActivity main, int count) throws InterruptedException {
        View pager = main.findViewById(R.id.viewPager);
        waitFor(() -> {
            RecyclerView list = pager.findViewById(R.id.listView);
            return list != null && list.getChildCount() == count;
        });
        return pager.findViewById(R.id.listView);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest dialog once the main looper has run. */
    public static Dialog latestDialog() {
        idle();
        return dialog();
    }

    /** Runs the main looper (and its clock) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The shown views under root with this text (or content description). */
    private static ArrayList<View> find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found;
    }

    public static boolean shows(View root, String text) {
        return !find(root, text).isEmpty();
    }

    protected static View byText(View root, String text) {
        if (!shows(root, text)) throw new AssertionError("no view shows " + text);
        return find(root, text).get(0);
    }

    protected static void click(Dialog dialog, String text) {
        byText(dialog.getWindow().getDecorView(), text).performClick();
    }

    /** Visible TextViews with text, in layout order. */
    private static List<TextView> views(View v, List<TextView> out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).length() > 0) out.add((TextView) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            views(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView t : views(root, new ArrayList<>())) out.add(t.getText().toString());
        return out;
    }

    /** Taps the first visible view under root whose text is text. */
    public static void click(View root, String text) {
        views(root, new ArrayList<>()).get(texts(root).indexOf(text)).performClick();
        idle();
    }

    /** The first view of this type under root, depth first. */
    protected static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
