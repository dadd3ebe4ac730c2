package com.wellavia.bizhi.util;

public final class AppConfig {
    public static String value;

}
