/*
 * Registers an app-wide Glide module so that every GlideUrl image load reads its InputStream
 * through an OkHttpUrlLoader. That loader is built on the client returned by
 * OkHttpClientProvider.getClient() and replaces Glide's default network loader. The super call
 * runs first so the base registrations happen before this replacement.
 */
package com.wellavia.bizhi.glide;

import android.content.Context;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.wellavia.library.net.http.client.OkHttpClientProvider;

import java.io.InputStream;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);
        // 图片请求走 OkHttp
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(OkHttpClientProvider.getClient()));
    }
}
