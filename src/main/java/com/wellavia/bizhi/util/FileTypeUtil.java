/*
 * Maps a file name to a numeric category by its extension: 1 video, 2 audio, 3 image, 4 archive, 5
 * document, 6 web or source, 7 torrent, 8 Android package, and 0 for anything else, including null
 * or empty names and names without a dot.
 */
package com.wellavia.bizhi.util;

import android.text.TextUtils;

import java.util.Arrays;

public final class FileTypeUtil {

    public static int getFileTypeCode(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return 0;
        }
        if (filename.lastIndexOf(".") >= 0) {
            // Only text after the last dot counts and it is lower-cased, so Movie.Part1.MKV gives
            // mkv and code 1, while a trailing dot leaves an empty extension and code 0.
            String fileExt = filename.substring(filename.lastIndexOf(".") + 1).toLowerCase();
            if (Arrays.asList("fztv", "avi", "rmvb", "rm", "asf", "divx", "mpg", "mpeg", "mpe", "wmv", "mp4", "mkv", "vob", "flv", "swf", "mov", "3gp", "dmv", "mtv", "ts", "f4v","webm", "xv", "dv-avi","ram","ra").contains(fileExt)) {
                return 1; //"视频";
            } else if (Arrays.asList("mp1", "mp2", "mp3", "wav", "wma", "aac", "m4a", "flac").contains(fileExt)) {
                return 2; //"音频";
            } else if (Arrays.asList("jpg", "png", "gif", "jpeg", "bmp", "webp").contains(fileExt)) {
                return 3; //"图片";
            } else if (Arrays.asList("zip", "rar", "7z").contains(fileExt)) {
                return 4; //"压缩包";
            } else if (Arrays.asList("txt", "ppt", "pptx", "xlsx", "xls", "doc", "docs", "pdf", "rtf", "jnt", "ini", "log", "java", "cs").contains(fileExt)) {
                return 5; //"文本文档";
            } else if (Arrays.asList("php", "js", "css", "aspx", "xml", "sql", "asp", "h", "jsp", "html", "htm").contains(fileExt)) {
                return 6; //"网页和源码文件";
            } else if ("torrent".equals(fileExt)) {
                return 7; //"种子文件";
            } else if ("apk" .equals(fileExt)) {
                return 8; //"安卓软件包";
            } else {
                return 0; //"其他";
            }
        }
        return 0; //"其他";
    }
}
