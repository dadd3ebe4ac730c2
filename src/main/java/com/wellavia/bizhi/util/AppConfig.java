package com.wellavia.bizhi.util;

public final class AppConfig {
    /** The domain whose search pages come encrypted and unicode-escaped. */
    public static String encryptedDomain;

}
