package com.wellavia.library.shujuku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavouriteDaoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshHelper() {
        OpenHelperManager.setHelper(null); // each test has its own application and database
    }

    @Test
    public void picturesByUrlAndClear() throws Exception {
        UserDao dao = new UserDao(context);
        Userbean bean = new Userbean();
        bean.setuUrl("http://x/a.jpg");
        dao.savaUser(bean);
        int id = dao.isUrl("http://x/a.jpg");
        assertEquals("http://x/a.jpg", dao.getUserById(id).getuUrl());
        assertEquals(-1, dao.isUrl("http://x/b.jpg"));
        assertTrue(dao.clearTableData());
        assertEquals(0, dao.getCount());
        assertEquals(-1, dao.isUrl("http://x/a.jpg"));
    }

    @Test
    public void albumsByUrlDeleteAndClear() throws Exception {
        UserDaoPics dao = new UserDaoPics(context);
        for (String url : new String[] {"http://x/s1_", "http://x/s2_"}) {
            UserbeanPics bean = new UserbeanPics();
            bean.setuUrl(url);
            bean.setuName("n");
            dao.savaUser(bean);
        }
        int id = dao.isUrl_url("http://x/s2_");
        assertEquals("http://x/s2_", dao.getUserById(id).getuUrl());
        dao.deleteById(id);
        assertEquals(-1, dao.isUrl_url("http://x/s2_"));
        assertEquals(1, dao.getAll().size());
        assertTrue(dao.clearTableData());
        assertEquals(0, dao.getCount());
    }
}
