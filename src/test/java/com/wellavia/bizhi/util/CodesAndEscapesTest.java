package com.wellavia.bizhi.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** FileTypeUtil's type codes and CommonUtils.decodeUnicodeEscapes. */
@RunWith(RobolectricTestRunner.class)
public class CodesAndEscapesTest {
    @Test
    public void fileTypeCodesFollowTheExtension() {
        // a.MP4 shows that the extension match ignores case.
        String[] names = {"a.MP4", "b.flac", "c.webp", "d.7z", "e.pdf", "f.htm", "g.torrent", "h.apk", "i.xyz", "noext", ""};
        int[] codes = {1, 2, 3, 4, 5, 6, 7, 8, 0, 0, 0};
        // The name is passed as the assertion message, so a failure reports which file it was.
        for (int i = 0; i < names.length; i++) assertEquals(names[i], codes[i], FileTypeUtil.getFileTypeCode(names[i]));
    }

    @Test
    public void decodeUnicodeEscapesGivesBackAnInputWithABadEscape() {
        assertEquals("x\\uZZZZ", CommonUtils.decodeUnicodeEscapes("x\\uZZZZ"));
    }
}
