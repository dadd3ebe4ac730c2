/*
 * Runs SiteSearcher against one served page per call and checks the results it builds from the
 * rule's regex groups. Known link schemes are kept and bare values become magnet links, rows with
 * no title are dropped, and replace patterns are stripped from texts. An index of -1 leaves its
 * field out. Sub-URL links are joined to the domain, or for one engine name turned into a JSON API
 * link.
 */
package com.wellavia.bizhi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.wellavia.bizhi.SearchSupport;
import com.wellavia.bizhi.entity.RegxEntity;
import com.wellavia.bizhi.entity.SearchItemEntity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/** How SiteSearcher turns a fetched page into results. */
public class SiteSearcherTest extends SearchSupport {
    /** link 1, title 2 (a missing title is a bad match), time 3, size 4 */
    private static final String ROW = "<li>([^|]*)\\|([^|]+)?\\|([^|]*)\\|(.*?)</li>";

    /**
     * Serves one body and points the rule at the mock server and ROW. withKeyWordAndPage gives the
     * searcher that actually runs, and its callback fills the reference the wait polls, so the
     * result is the list from the first callback.
     */
    private List<SearchItemEntity> search(RegxEntity rule, String body) throws InterruptedException {
        server.enqueue(body(body));
        rule.setLink(url("/s?q=%keyWords&p=%page"));
        rule.setRegx(ROW);
        SiteSearcher searcher = new SiteSearcher();
        searcher.rule = rule;
        AtomicReference<List<SearchItemEntity>> results = new AtomicReference<>();
        SiteSearcher pageSearcher = searcher.withKeyWordAndPage("k", 1);
        pageSearcher.callback = (r, list) -> results.set(list);
        pageSearcher.startSearch();
        waitFor(() -> results.get() != null);
        return results.get();
    }

    @Test
    public void linksKeepTheirSchemeOrBecomeMagnetsAndTheReplaceListCleansTexts() throws Exception {
        RegxEntity rule = rule("甲", "http://d/", null);
        rule.setReplace(Arrays.asList("<b>", "GB"));
        // Of the seven rows, the sixth has an empty title group, so 6 results come back; the first
        // row checks escape decoding, removal of <b> and GB, and trimming, giving title, time 2020
        // and size 3.
        List<SearchItemEntity> results = search(rule, "<li>http://a/1| \\u732b<b>|<b>2020 |3GB<b></li>"
                + "<li>ed2k://e|t|d|s</li><li>magnet:?m|t|d|s</li><li>thunder://t|t|d|s</li>"
                + "<li>ftp://f|t|d|s</li><li>http://bad||d|s</li><li>abc123|t|d|s</li>");
        assertEquals(6, results.size());
        SearchItemEntity first = results.get(0);
        assertEquals("猫", first.getTitle());
        assertEquals("2020", first.getTime());
        assertEquals("3", first.getSize());
        assertEquals("http://a/1", first.getLink());
        String links = "";
        for (SearchItemEntity item : results.subList(1, 6)) links += item.getLink() + " ";
        // ed2k, magnet, thunder and ftp links are kept as they are, while the bare abc123 gets the
        // magnet prefix.
        assertEquals("ed2k://e magnet:?m thunder://t ftp://f magnet:?xt=urn:btih:abc123 ", links);
    }

    @Test
    public void indexMinusOneLeavesAFieldOutAndSubUrlLinksJoinTheDomain() throws Exception {
        RegxEntity none = rule("甲", "http://d/", null);
        none.setTimeIndex(-1);
        none.setSizeIndex(-1);
        // With every index at -1, time and size stay null and the link gets a placeholder text.
        none.setLinkIndex(-1);
        SearchItemEntity item = search(none, "<li>p/1|t|d|s</li>").get(0);
        assertNull(item.getTime());
        assertNull(item.getSize());
        assertEquals("无资源链接", item.getLink());

        RegxEntity sub = rule("甲", "http://d/", null);
        sub.setSubUrl(true);
        assertEquals("http://d/p/1", search(sub, "<li>p/1|t|d|s</li>").get(0).getLink());
        sub.setEngine("哈哈磁力");
        // For this engine name the link becomes the domain plus api/json_info, with the matched
        // value as its hashes parameter.
        assertEquals("http://d/api/json_info?hashes=h1", search(sub, "<li>h1|t|d|s</li>").get(0).getLink());
    }
}
