package com.wellavia.bizhi.jxson;

import android.text.TextUtils;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that turn a parsed page Document into plain lists. Each call builds and returns a
 * new list, in document order.
 */
public class Jx_home {

    //获取首页分类
    public static ArrayList<HashMap<String,String>> Jx_home_alltabget(Document document) {
        ArrayList<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();

        // The page layout is assumed here. Callers in the activities wrap parsing in try/catch, so
        // a page that doesn't match ends up in their catch block.
        Elements a_el=document.getElementsByTag("mip-vd-tabs").first().getElementsByTag("mip-link");
        for (Element element2:a_el) {
            String url=element2.attr("href");
            String name=element2.text();

            // Each map has exactly two keys, "name" and "url".
            HashMap<String,String> map = new HashMap<String,String>();
            map.put("name",element2.text());
            map.put("url",element2.attr("href"));
            list.add(map);
        }


        return list;
    }
    //获取首页图片分类
    public static ArrayList<Map<String,String>> Jx_home_tabget(Document document) {

        ArrayList<Map<String,String>> list = new ArrayList<Map<String,String>>();

        // Index 1 takes the second matched "ul" inside the first tabs block, so the first list is
        // skipped.
        Elements a_el=document.getElementsByTag("mip-vd-tabs").first().getElementsByTag("ul").get(1).getElementsByTag("mip-link");
        for (Element element2:a_el) {
            String url=element2.attr("href");
            String name=element2.text();

            Map map = new HashMap();
            map.put("name",element2.text());
            map.put("url",element2.attr("href"));
            list.add(map);
        }


        return list;
    }

    //获取首页图片列表
    public static List<Pic_datas> Jx_home_fenleilist(Document document) {
        List<Pic_datas> pdata_list = new ArrayList<Pic_datas>();

        // Each item takes its link url, its thumb, and its name from the image's alt text.
        Elements a_el=document.getElementsByClass("ck-list").first().getElementsByClass("ck-initem");
        for (Element element2:a_el) {
            String url=element2.getElementsByTag("a").first().attr("href");
            String thumb=element2.getElementsByTag("mip-img").first().attr("src");
            String name=element2.getElementsByTag("mip-img").first().attr("alt");
            Pic_datas pic_datas = new Pic_datas();
            pic_datas.setThumb(thumb);
            pic_datas.setName(name);
            pic_datas.setUrl(url);
            pdata_list.add(pic_datas);
        }

        return pdata_list;
    }
    public static List<Pic_datas> Jx_home_piclist(Document document) {
        List<Pic_datas> pdata_list = new ArrayList<Pic_datas>();

        Elements a_el=document.getElementsByClass("ck-parent-div");
        for (Element element2:a_el) {
            // Only the thumb is filled in; name and url stay unset.
            String thumb=element2.getElementsByTag("img").first().attr("src");
            // TextUtils.isEmpty is true for both null and "", so either case falls back to
            // data-original.
            if (TextUtils.isEmpty(thumb)) {
                thumb=element2.getElementsByTag("img").first().attr("data-original");
            }

            Pic_datas pic_datas = new Pic_datas();
            pic_datas.setThumb(thumb);
            pdata_list.add(pic_datas);
        }


        return pdata_list;
    }

}
