/*
 * Checks, on a Robolectric application, the two URL-keyed DAOs: each saves beans, finds a bean's
 * id from its URL with isUrl, reads the bean back with getUserById and empties its table with
 * clearTableData, while the album DAO also deletes by id and counts rows.
 */
package com.wellavia.library.shujuku;

import static org.junit.Assert.*;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class FavouriteDaoTest {
    @Before
    public void freshHelper() {
        OpenHelperManager.setHelper(null); // each test has its own application and database
    }

    @Test
    public void picturesByUrlAndClear() throws Exception {
        UserDao dao = new UserDao(RuntimeEnvironment.getApplication());
        Userbean bean = new Userbean();
        bean.setuUrl("http://x/a.jpg");
        dao.saveUser(bean);
        assertEquals("http://x/a.jpg", dao.getUserById(dao.isUrl("http://x/a.jpg")).getuUrl());
        // A URL that was never saved yields -1; after clearTableData the saved URL yields -1 too.
        assertEquals(-1, dao.isUrl("http://x/b.jpg"));
        assertTrue(dao.clearTableData());
        assertEquals(-1, dao.isUrl("http://x/a.jpg"));
    }

    @Test
    public void albumsByUrlDeleteAndClear() throws Exception {
        UserDaoPics dao = new UserDaoPics(RuntimeEnvironment.getApplication());
        for (String url : new String[] {"http://x/s1_", "http://x/s2_"}) {
            UserbeanPics bean = new UserbeanPics();
            bean.setuUrl(url);
            dao.saveUser(bean);
        }
        // Deleting the second of the two rows leaves only the first, so the count below is 1.
        int id = dao.isUrl("http://x/s2_");
        assertEquals("http://x/s2_", dao.getUserById(id).getuUrl());
        dao.deleteById(id);
        assertEquals(-1, dao.isUrl("http://x/s2_"));
        assertEquals(1, dao.getCount());
        assertTrue(dao.clearTableData());
        assertEquals(0, dao.getCount());
    }
}
