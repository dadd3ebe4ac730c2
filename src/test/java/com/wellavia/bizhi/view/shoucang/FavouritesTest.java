/*
 * Seeds the two ORMLite favourite tables, opens Activity_shoucang and drives its two pager pages.
 * Albums open Activity_picdatas and pictures open the image viewer. A long press enters a
 * selection mode with a bottom bar: its delete item selects every row and then none on a second
 * tap, its return item removes the selected rows, and its cancel item leaves the mode. Each test
 * clears the ORMLite helper before it runs and the adapters' static selection maps after, because
 * both outlive a single test. Helpers switch pages, find cells by adapter position and advance the
 * main looper after each action so the grid is laid out.
 */
package com.wellavia.bizhi.view.shoucang;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.wellavia.bizhi.R;
import com.wellavia.bizhi.adapter.SavePicdatas_Adapter;
import com.wellavia.bizhi.adapter.SavePics_Adapter;
import com.wellavia.bizhi.utils.ImageViewerLauncher;
import com.wellavia.bizhi.view.Activity_picdatas;
import com.wellavia.library.shujuku.UserDao;
import com.wellavia.library.shujuku.UserDaoPics;
import com.wellavia.library.shujuku.Userbean;
import com.wellavia.library.shujuku.UserbeanPics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    private Activity_shoucang activity;

    @Before
    public void freshHelper() {
        OpenHelperManager.setHelper(null); // each test has its own application and database
    }

    @After
    public void tearDown() {
        // The maps are static, so entries left over would mark cells in the next test.
        SavePicdatas_Adapter.selectedMap.clear();
        SavePics_Adapter.selectedMap.clear();
    }

    /**
     * Rows are saved in order 0 to n-1 and listed newest first, so album2 is at position 0, and
     * pic1 comes before pic0.
     */
    private void open(int albums, int pictures) throws Exception {
        UserDaoPics albumDao = new UserDaoPics(RuntimeEnvironment.getApplication());
        for (int i = 0; i < albums; i++) { // as Activity_picdatas' heart stores them
            UserbeanPics bean = new UserbeanPics();
            bean.setuName("album" + i);
            bean.setuUrl("http://127.0.0.1:1/album" + i + "/");
            bean.setuPicUrl("http://127.0.0.1:1/cover" + i + ".jpg");
            albumDao.saveUser(bean);
        }
        UserDao pictureDao = new UserDao(RuntimeEnvironment.getApplication());
        for (int i = 0; i < pictures; i++) {
            Userbean bean = new Userbean();
            bean.setuUrl("http://127.0.0.1:1/pic" + i + ".jpg");
            pictureDao.saveUser(bean);
        }
        // setup runs onCreate through onResume, so the fragments read the tables as seeded above.
        activity = Robolectric.buildActivity(Activity_shoucang.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: lays the grid out
    }

    private View page(int index) {
        ViewPager pager = activity.findViewById(R.id.save_pager);
        pager.setCurrentItem(index);
        idle();
        // The pager adapter's fragment for that index; its view holds that page's list, count text
        // and bottom bar.
        return ((Activity_shoucang.ExamplePagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private static View cell(View page, int position) {
        RecyclerView list = page.findViewById(R.id.list);
        // findViewHolderForAdapterPosition gives null for a position with no laid-out holder,
        // which is why every action idles first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View page, int position, boolean longPress) {
        View cell = cell(page, position);
        if (longPress) cell.performLongClick(); else cell.performClick();
        idle();
    }

    private static void tap(View page, int id) {
        page.findViewById(id).performClick();
        idle();
    }

    private static String count(View page) {
        return ((TextView) page.findViewById(R.id.count_text)).getText().toString();
    }

    private View title(String text) {
        ArrayList<View> found = new ArrayList<>();
        // Exactly one view in the indicator strip must carry this title.
        activity.findViewById(R.id.save_magic_indicator).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        return found.get(0);
    }

    @Test
    public void twoTabsOverTheFragments_stripFollowsThePager() throws Exception {
        open(0, 0);
        ViewPager pager = activity.findViewById(R.id.save_pager);
        assertTrue(((Activity_shoucang.ExamplePagerAdapter) pager.getAdapter()).getItem(0) instanceof F_save_picdatas);
        assertTrue(((Activity_shoucang.ExamplePagerAdapter) pager.getAdapter()).getItem(1) instanceof F_save_pics);
        // The strip starts on the albums page; tapping a title moves the pager, and moving the
        // pager moves the selection back.
        assertTrue(title("图册").isSelected());
        title("图片").performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(title("图片").isSelected());
        assertFalse(title("图册").isSelected());
        pager.setCurrentItem(0);
        // setCurrentItem updates the strip's selection even without idling.
        assertTrue(title("图册").isSelected());
        activity.findViewById(R.id.save_finish).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapOpens_longPressSelects_deleteRemovesRows() throws Exception {
        open(3, 2);
        View albums = page(0);
        click(albums, 0, false); // newest first
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_picdatas.class.getName(), next.getComponent().getClassName());
        assertEquals("album2", next.getStringExtra("name"));
        assertEquals("http://127.0.0.1:1/album2/", next.getStringExtra("url"));

        // A long press enters selection mode without selecting the pressed cell; the taps that
        // follow select instead of opening, so the count is 2 and nothing starts.
        click(albums, 0, true);
        assertEquals(View.VISIBLE, albums.findViewById(R.id.bottom_bar).getVisibility());
        click(albums, 0, false);
        click(albums, 2, false);
        assertEquals("已选中2项", count(albums));
        assertNull(shadowOf(activity).getNextStartedActivity());
        tap(albums, R.id.admin_bar_item_return);
        // Removing the two chosen albums leaves only album1, both in the list and in the table.
        assertEquals(1, ((RecyclerView) albums.findViewById(R.id.list)).getAdapter().getItemCount());
        assertEquals(1, new UserDaoPics(activity).getAll().size());
        assertEquals("album1", new UserDaoPics(activity).getAll().get(0).getuName());
        tap(albums, R.id.admin_bar_item_cancel);
        assertEquals(View.GONE, albums.findViewById(R.id.bottom_bar).getVisibility());

        View pictures = page(1);
        click(pictures, 1, false);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewerLauncher.ViewerActivity.class.getName(), next.getComponent().getClassName());
        // The viewer gets every picture URL newest first and starts at the tapped position.
        assertEquals(1, next.getIntExtra(ImageViewerLauncher.EXTRA_POSITION, -1));
        assertEquals(Arrays.asList("http://127.0.0.1:1/pic1.jpg", "http://127.0.0.1:1/pic0.jpg"),
                next.getStringArrayListExtra(ImageViewerLauncher.EXTRA_URLS));
        click(pictures, 1, true);
        // The first tap selects both pictures and the second clears them.
        tap(pictures, R.id.admin_bar_item_delete);
        assertEquals("已选中2项", count(pictures));
        tap(pictures, R.id.admin_bar_item_delete);
        assertEquals("已选中0项", count(pictures));
        click(pictures, 1, false);
        tap(pictures, R.id.admin_bar_item_return);
        // Only pic0, at position 1, was selected and removed, so pic1 remains.
        assertEquals(1, new UserDao(activity).getAll().size());
        assertEquals("http://127.0.0.1:1/pic1.jpg", new UserDao(activity).getAll().get(0).getuUrl());
    }

    private static boolean marked(View page, int position) {
        return cell(page, position).findViewById(R.id.save_item_mark).getVisibility() == View.VISIBLE;
    }

    @Test
    public void selection_marksFollowTaps_andSurviveADelete() throws Exception {
        open(3, 0);
        View albums = page(0);
        click(albums, 1, true);
        click(albums, 1, false);
        assertTrue(marked(albums, 1));
        assertFalse(marked(albums, 0));
        click(albums, 1, false);
        assertFalse(marked(albums, 1));
        assertEquals("已选中0项", count(albums));
        click(albums, 0, false);
        tap(albums, R.id.admin_bar_item_return);
        // After position 0 is removed, the former position 1 moves up; its cell is unselected, so
        // this tap makes the count 1.
        click(albums, 0, false); // positions moved up: still a fresh, unselected cell
        assertEquals("已选中1项", count(albums));
        // A long press while already selecting resets the selection to none.
        click(albums, 0, true); // a second long press starts the selection anew
        assertEquals("已选中0项", count(albums));
        assertFalse(marked(albums, 0));
        click(albums, 0, false);
        assertTrue(marked(albums, 0));
        tap(albums, R.id.admin_bar_item_cancel);
        // Cancel leaves the mode and clears the marks.
        assertFalse(marked(albums, 0));
    }
}
