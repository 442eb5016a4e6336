/*
 * Glide module that sets app-wide default request options and keeps Glide's standard component
 * registry.
 */
package com.brivetor.pro.app.libs.imageloader.model;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

public final class BaseAppGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Decoded bitmaps prefer ARGB_8888, four bytes per pixel with alpha, over the smaller
        // RGB_565 format.
        builder.setDefaultRequestOptions((new RequestOptions()).format(DecodeFormat.PREFER_ARGB_8888));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}
