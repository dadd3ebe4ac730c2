/*
 * Starts the category-grid and picture-set activities against a MockWebServer. Its dispatcher
 * serves pages from a path map, records every path asked for, can fail a path once with a 500, and
 * can hold one path until a latch opens. Static helpers lay a grid out at a fixed size, replay a
 * scroll to its end to trigger load-more, and use reflection to call a SwipeRefreshLayout's
 * listener or read activity state. The tests then assert on the grids, the request order and the
 * intents each screen starts.
 */
package com.wellavia.bizhi.view;

import static com.wellavia.bizhi.SearchSupport.idle;
import static com.wellavia.bizhi.SearchSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.*;

import androidx.recyclerview.widget.*;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.wellavia.bizhi.R;
import com.wellavia.bizhi.SearchSupport;
import com.wellavia.bizhi.utils.ImageViewerLauncher;
import com.wellavia.library.shujuku.UserDaoPics;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.*;
import java.util.concurrent.*;

import okhttp3.mockwebserver.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The category grid and the picture set, driven through their activities. */
@RunWith(RobolectricTestRunner.class)
public class PictureScreensTest {
    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> pages = new HashMap<>();
    /**
     * Written on the dispatcher thread and read on the test thread, hence the copy-on-write list;
     * tests compare its order with the expected page sequence.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    /**
     * Each path here gets a single 500, because the dispatcher removes it as it fails it.
     */
    private final Set<String> failOnce = ConcurrentHashMap.newKeySet();
    /**
     * A latch of one: requests for heldPath block until a test or tearDown counts it down.
     */
    private final CountDownLatch held = new CountDownLatch(1);
    private String heldPath; // answered only once held is released

    @Before
    public void setUp() throws Exception {
        // Clearing the ORMLite helper makes it be created afresh for this test's application and
        // database.
        OpenHelperManager.setHelper(null);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                asked.add(request.getPath());
                // Blocks the dispatcher thread for the held path, so that request stays unanswered
                // while the app carries on.
                if (request.getPath().equals(heldPath)) held.await();
                if (failOnce.remove(request.getPath())) return new MockResponse().setResponseCode(500);
                // An unmapped path gets an empty body, which parses to no items.
                return new MockResponse().setBody(pages.getOrDefault(request.getPath(), ""));
            }
        });
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        // Opening the latch first frees any dispatcher thread still blocked on the held path, so
        // shutdown does not wait on it.
        held.countDown();
        server.shutdown();
    }

    static String items(String... names) {
        String b = "<div class='ck-list'>";
        for (String n : names) {
            b += "<div class='ck-initem'><a href='http://h/" + n + "_'><mip-img src='http://h/" + n + ".jpg' alt='" + n + "'/></a></div>";
        }
        return b + "</div>";
    }

    /**
     * A fixed 480 by 800 layout gives the RecyclerView real children, so view holders and the
     * footer exist without a screen.
     */
    static void layout(RecyclerView grid) {
        grid.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
    }

    /**
     * Lays out first so every item is visible, then calls the scroll callbacks in the order a drag
     * to the bottom produces: dragging, a one-pixel scroll, idle.
     */
    static void scrollToEnd(SwipeRecyclerView grid) {
        layout(grid);
        grid.onScrollStateChanged(RecyclerView.SCROLL_STATE_DRAGGING);
        grid.onScrolled(0, 1);
        grid.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /**
     * Looks only at fields declared on the object's own class, not on its superclasses; any
     * reflection failure fails the test.
     */
    static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Calls the listener the layout holds in mListener, which starts a refresh without a swipe
     * gesture.
     */
    static void refresh(SwipeRefreshLayout layout) {
        ((SwipeRefreshLayout.OnRefreshListener) field(layout, "mListener")).onRefresh();
    }

    @Test
    public void categoryGridLoadsMoreRefreshesAndOpensASet() throws Exception {
        // Page 2 answers 500 the first time, and page 3 is empty, which ends the list.
        failOnce.add("/c/2.html");
        pages.put("/c/1.html", items("a", "b"));
        pages.put("/c/2.html", items("c"));
        pages.put("/c/3.html", items());
        // The activity appends page files to this base URL, starting with /c/1.html, as the
        // recorded paths below show.
        Intent intent = new Intent().putExtra("name", "风景").putExtra("url", server.url("/c/").toString());
        Activity_fenleixq activity = Robolectric.buildActivity(Activity_fenleixq.class, intent).setup().get();
        SwipeRecyclerView grid = activity.findViewById(R.id.fenleixq_recyclerView);
        RecyclerView.Adapter<?> adapter = grid.getOriginAdapter();
        waitFor(() -> adapter.getItemCount() == 2);
        assertEquals("风景", ((TextView) activity.findViewById(R.id.fenleixq_name)).getText().toString());
        // A staggered grid with two columns.
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // Page 2 fails once: the footer stops loading and the next load-more asks for page 2 again.
        scrollToEnd(grid);
        String loading = activity.getString(com.yanzhenjie.recyclerview.x.R.string.x_recycler_load_more_message);
        // The footer shows the loading message while page 2 is in flight and drops it once the 500
        // arrives.
        assertTrue(SearchSupport.shows(grid, loading));
        waitFor(() -> !SearchSupport.shows(grid, loading));
        scrollToEnd(grid);
        waitFor(() -> adapter.getItemCount() == 3);
        scrollToEnd(grid);
        String noData = activity.getString(com.yanzhenjie.recyclerview.x.R.string.x_recycler_data_empty);
        // The empty page 3 leaves the footer on the no-data message.
        waitFor(() -> SearchSupport.shows(grid, noData));
        scrollToEnd(grid); // the empty page 3 ended loading: no page 4
        // Four requests: page 2 twice because of the failure, and nothing after page 3.
        assertEquals(Arrays.asList("/c/1.html", "/c/2.html", "/c/2.html", "/c/3.html"), asked);

        SwipeRefreshLayout refresh = activity.findViewById(R.id.fenleixq_swipefresh);
        refresh(refresh);
        // The refresh is the fifth request and brings the grid back to page 1's two items.
        waitFor(() -> asked.size() == 5 && adapter.getItemCount() == 2 && !refresh.isRefreshing());
        assertEquals("/c/1.html", asked.get(4)); // refresh reloads page 1, and no page 4 came before it

        layout(grid);
        // The second item is b; tapping it starts Activity_picdatas with b's name, link and
        // thumbnail as extras.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_picdatas.class.getName(), started.getComponent().getClassName());
        assertEquals("b http://h/b_ http://h/b.jpg", started.getStringExtra("name") + " "
                + started.getStringExtra("url") + " " + started.getStringExtra("picurl"));
    }

    @Test
    public void pictureSetChainsFourPagesOpensViewerAndTogglesFavourite() throws Exception {
        // Each set page holds one picture; page 2's img has an empty src, so its thumbnail must
        // come from data-original.
        for (int p = 1; p <= 4; p++) {
            String img = p == 2 ? "<img src='' data-original='http://h/2.jpg'>" : "<img src='http://h/" + p + ".jpg'>";
            pages.put("/s/" + p + ".html", "<div class='ck-parent-div'>" + img + "</div>");
        }
        String url = server.url("/s/").toString();
        Intent intent = new Intent().putExtra("name", "set").putExtra("url", url).putExtra("picurl", "http://h/t.jpg");
        Activity_picdatas activity = Robolectric.buildActivity(Activity_picdatas.class, intent).setup().get();
        SwipeRecyclerView grid = activity.findViewById(R.id.data_recyclerView);
        // The set fetches its pages one after another without any scrolling; the wait ends when
        // all four pictures are in.
        waitFor(() -> grid.getOriginAdapter().getItemCount() == 4);

        layout(grid);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        // The viewer gets every picture URL in page order, page 2's taken from data-original.
        assertEquals(Arrays.asList("http://h/1.jpg", "http://h/2.jpg", "http://h/3.jpg", "http://h/4.jpg"),
                viewer.getStringArrayListExtra(ImageViewerLauncher.EXTRA_URLS));
        ImageViewerLauncher.ViewerActivity shown =
                Robolectric.buildActivity(ImageViewerLauncher.ViewerActivity.class, viewer).setup().get();
        // The viewer's content is the ViewPager as its first child, and it opens at the tapped
        // position 1.
        ViewPager pager = (ViewPager) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, pager.getCurrentItem());

        ImageView heart = activity.findViewById(R.id.data_iv_favorite);
        UserDaoPics dao = new UserDaoPics(activity);
        // The heart stores the set under its URL, and isUrl gives -1 when it is absent: the first
        // tap saves it and shows the filled icon, the second deletes it and shows the empty one.
        heart.performClick();
        assertNotEquals(-1, dao.isUrl(url));
        assertEquals(R.drawable.b_heard, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        assertEquals(-1, dao.isUrl(url));
        assertEquals(R.drawable.a_noheard, shadowOf(heart.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.data_btn_back).performClick();
        assertTrue(activity.isFinishing());
        // No fifth page was requested at any point in the test.
        assertEquals(4, asked.size()); // the chain stops at page 4
    }

    @Test
    public void pictureSetDropsPagesAskedBeforeARefreshAndAsksAFailedPageAgain() throws Exception {
        for (int p = 1; p <= 4; p++) {
            pages.put("/s/" + p + ".html", "<div class='ck-parent-div'><img src='http://h/" + p + ".jpg'></div>");
        }
        // Page 2 is held and page 3 fails once, while page 1 answers at once.
        heldPath = "/s/2.html";
        failOnce.add("/s/3.html");
        Intent intent = new Intent().putExtra("name", "set").putExtra("url", server.url("/s/").toString());
        Activity_picdatas activity = Robolectric.buildActivity(Activity_picdatas.class, intent).setup().get();
        // Two requests mean page 1 has arrived and the chain now waits on the held page 2.
        waitFor(() -> asked.size() == 2);
        // A refresh while the chain waits for page 2: the first chain's page 2 is dropped.
        refresh(activity.findViewById(R.id.data_swipefresh));
        // The refresh asks for pages 1 and 2 again; its page 2 request is held too, until the
        // latch opens.
        waitFor(() -> asked.size() == 4);
        held.countDown();
        // Page 3 fails once: the counter steps back, so the next load-more asks for page 3 again.
        waitFor(() -> asked.size() == 5 && (int) field(activity, "page") == 2);
        SwipeRecyclerView grid = activity.findViewById(R.id.data_recyclerView);
        scrollToEnd(grid);
        // Load-more asks for page 3 again and the chain then takes page 4, giving seven requests
        // and four pictures.
        waitFor(() -> asked.size() == 7 && grid.getOriginAdapter().getItemCount() == 4);
        // Running pending main-thread work first means the check below also catches a late append
        // from the dropped page 2 result.
        idle();
        List<String> thumbs = new ArrayList<>();
        for (Object pic : (List<?>) field(activity, "pics")) thumbs.add(((com.wellavia.bizhi.jxson.Pic_datas) pic).getThumb());
        assertEquals(Arrays.asList("http://h/1.jpg", "http://h/2.jpg", "http://h/3.jpg", "http://h/4.jpg"), thumbs);
        // The first chain asked for 1 and 2, the refresh for 1 and 2, then came the failed 3, the
        // retried 3 and 4; pics holds one copy of each picture.
        assertEquals(Arrays.asList("/s/1.html", "/s/2.html", "/s/1.html", "/s/2.html", "/s/3.html", "/s/3.html", "/s/4.html"), asked);
    }
}
