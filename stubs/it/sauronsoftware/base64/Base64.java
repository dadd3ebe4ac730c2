/*
 * Stand-in for javabase64's Base64 (it.sauronsoftware.base64): a String, as UTF-8 bytes, to
 * Base64 text (standard alphabet, padded, no line breaks) and back, on java.util.Base64. decode
 * skips characters outside the alphabet (such as line breaks) and throws
 * IllegalArgumentException on broken padding.
 */
package it.sauronsoftware.base64;

import java.nio.charset.StandardCharsets;

public final class Base64 {

    private Base64() {
    }

    public static String encode(String text) {
        return java.util.Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String decode(String text) {
        return new String(java.util.Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
    }
}
