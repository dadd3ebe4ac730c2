/*
 * Feeds small jsoup documents to Jx_home's static parsers and pins their output. The all-tabs
 * parser takes every mip-link inside mip-vd-tabs, while the tab parser keeps only those in the
 * second ul. The category parser reads each item's link, thumbnail and alt name, and the picture
 * parser falls back to data-original when an img has no src.
 */
package com.wellavia.bizhi.jxson;

import static org.junit.Assert.assertEquals;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JxHomeTest {
    /**
     * Two ul lists under one mip-vd-tabs, the first with one link and the second with two, so the
     * two tab parsers give three entries and two.
     */
    private static final Document TABS = Jsoup.parse("<mip-vd-tabs><ul><mip-link href='/all'>全部</mip-link></ul>"
            + "<ul><mip-link href='/fj'>风景</mip-link><mip-link href='/mv'>美女</mip-link></ul></mip-vd-tabs>");

    @Test
    public void tabsTakeEveryLinkOrTheSecondList() {
        assertEquals("[{name=全部, url=/all}, {name=风景, url=/fj}, {name=美女, url=/mv}]",
                Jx_home.Jx_home_alltabget(TABS).toString());
        assertEquals("[{name=风景, url=/fj}, {name=美女, url=/mv}]", Jx_home.Jx_home_tabget(TABS).toString());
    }

    @Test
    public void categoryListTakesUrlThumbAndName() {
        // One ck-initem gives one entry: href becomes the url, the mip-img src the thumb and its
        // alt the name.
        List<Pic_datas> list = Jx_home.Jx_home_fenleilist(Jsoup.parse("<div class='ck-list'><div class='ck-initem'>"
                + "<a href='/s1_'><mip-img src='/t1.jpg' alt='海'></mip-img></a></div></div>"));
        Pic_datas item = list.get(0);
        assertEquals("1 /s1_ /t1.jpg 海", list.size() + " " + item.getUrl() + " " + item.getThumb() + " " + item.getName());
    }

    @Test
    public void pictureListFallsBackToDataOriginal() {
        List<Pic_datas> list = Jx_home.Jx_home_piclist(Jsoup.parse("<div class='ck-parent-div'><img src='/a.jpg'></div>"
                + "<div class='ck-parent-div'><img data-original='/b.jpg'></div>"));
        assertEquals("/a.jpg", list.get(0).getThumb());
        assertEquals("/b.jpg", list.get(1).getThumb());
    }
}
