/*
 * Pulls lists out of jsoup Documents of listing pages: tab names with links, entries with link,
 * thumbnail and alt text, and bare image addresses. Each method walks a fixed path of tags or
 * classes and returns a new list, one entry per matching element. The two screens call
 * Jx_home_fenleilist and Jx_home_piclist from their parsePage methods. If an element is missing
 * along the path, first() yields null or get(1) goes out of range. The call then throws instead of
 * returning an empty list, and those screens' catch blocks handle it.
 */
package com.wellavia.bizhi.jxson;

import android.text.TextUtils;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Jx_home {

    //获取首页分类
    public static ArrayList<HashMap<String,String>> Jx_home_alltabget(Document document) {
        ArrayList<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();

        // Only mip-link tags under the first mip-vd-tabs element are read; each becomes a map
        // whose name is the tag's visible text and whose url is its href as written.
        Elements elements=document.getElementsByTag("mip-vd-tabs").first().getElementsByTag("mip-link");
        for (Element element:elements) {
            HashMap<String,String> map = new HashMap<String,String>();
            map.put("name",element.text());
            map.put("url",element.attr("href"));
            list.add(map);
        }


        return list;
    }
    //获取首页图片分类
    public static ArrayList<Map<String,String>> Jx_home_tabget(Document document) {

        ArrayList<Map<String,String>> list = new ArrayList<Map<String,String>>();

        // Index 1 selects the second ul inside the first mip-vd-tabs, so a tab block with fewer
        // than two ul elements throws IndexOutOfBoundsException.
        Elements elements=document.getElementsByTag("mip-vd-tabs").first().getElementsByTag("ul").get(1).getElementsByTag("mip-link");
        for (Element element:elements) {
            Map<String,String> map = new HashMap<String,String>();
            map.put("name",element.text());
            map.put("url",element.attr("href"));
            list.add(map);
        }


        return list;
    }

    //获取首页图片列表
    public static List<Pic_datas> Jx_home_fenleilist(Document document) {
        List<Pic_datas> pics = new ArrayList<Pic_datas>();

        // Only ck-initem elements inside the first ck-list are read, and each must contain an a
        // tag and an mip-img tag; their href, src and alt fill url, thumb and name.
        Elements elements=document.getElementsByClass("ck-list").first().getElementsByClass("ck-initem");
        for (Element element:elements) {
            String url=element.getElementsByTag("a").first().attr("href");
            String thumb=element.getElementsByTag("mip-img").first().attr("src");
            String name=element.getElementsByTag("mip-img").first().attr("alt");
            Pic_datas pic = new Pic_datas();
            pic.setThumb(thumb);
            pic.setName(name);
            pic.setUrl(url);
            pics.add(pic);
        }

        return pics;
    }
    public static List<Pic_datas> Jx_home_piclist(Document document) {
        List<Pic_datas> pics = new ArrayList<Pic_datas>();

        Elements elements=document.getElementsByClass("ck-parent-div");
        for (Element element:elements) {
            String thumb=element.getElementsByTag("img").first().attr("src");
            // When the first img has an empty src, its data-original attribute is used instead;
            // name and url are never set on these items.
            if (TextUtils.isEmpty(thumb)) {
                thumb=element.getElementsByTag("img").first().attr("data-original");
            }

            Pic_datas pic = new Pic_datas();
            pic.setThumb(thumb);
            pics.add(pic);
        }


        return pics;
    }

}
