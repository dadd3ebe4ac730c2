package com.wellavia.bizhi.entity;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.sauronsoftware.base64.Base64;

import java.util.Arrays;

/** RegxEntity's rule link: regxer:// + Base64 of its JSON, and the default for a missing key. */
@RunWith(RobolectricTestRunner.class)
public class RegxEntityTest {

    @Test
    public void linkRoundTripKeepsEveryField() {
        RegxEntity e = new RegxEntity();
        e.setEngine("源"); e.setDomain("http://d/"); e.setLink("http://d/s?q=%keyWords&p=%page");
        e.setRegx("<a href=\"(.*?)\">(.*?)</a>"); e.setTitleIndex(2); e.setTimeIndex(-1);
        e.setSizeIndex(-1); e.setLinkIndex(1); e.setSubUrl(true);
        e.setSubRegx("(ed2k://.*?)\""); e.setDate("2024/05/06"); e.setReplace(Arrays.asList("<.*?>", "广告"));
        // Serializes every field set above into the link form, including the -1 indexes and the
        // two-item replace list.
        String link = e.getJsonString();
        assertTrue(link.startsWith("regxer://"));

        RegxEntity back = new RegxEntity().initWithLinkRegxer(link);
        assertEquals("(ed2k://.*?)\"", back.getSubRegx());
        // Comparing whole links rather than single fields means any field dropped or altered on
        // the way back would change the re-serialized string.
        assertEquals(link, back.getJsonString());
    }

    @Test
    public void missingSubRegxTakesItsDefault() {
        // The JSON has isSubUrl, replace and all four indexes but no subRegx or date key; the link
        // is the prefix followed by its Base64, the form initWithLinkRegxer parses.
        String json = "{\"engine\":\"e\",\"domain\":\"d\",\"isSubUrl\":false,\"link\":\"l\",\"regx\":\"r\","
                + "\"titleIndex\":1,\"timeIndex\":2,\"sizeIndex\":3,\"linkIndex\":4,\"replace\":[]}";
        RegxEntity e = new RegxEntity().initWithLinkRegxer("regxer://" + Base64.encode(json));
        assertEquals("(magnet:\\?xt=urn:btih:[a-zA-Z0-9]{40})", e.getSubRegx());
        assertEquals(4, e.getLinkIndex());
        assertTrue(e.getReplace().isEmpty());
    }
}
