package com.wellavia.library.net.http.client;

import okhttp3.OkHttpClient;

/**
 * The one OkHttpClient that Glide's network loader uses (see glide.MyAppGlideModule).
 */
public final class OkHttpClientProvider {
    private static OkHttpClient client;

    private OkHttpClientProvider() {
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
