/*
 * Static checks only. The cache directory is a fixed subfolder of the app's cache dir, and
 * availability is judged by counting the files in it.
 */
package com.brivetor.pro.app.libs.utils.cache;

import android.content.Context;

import java.io.File;

import app.core.utils.NetworkUtils;

/**
 * The app's HTTP response cache (kept by clients built with useCache) and the checks that rest on
 * it.
 */
public final class CacheHelper {
    private CacheHelper() {
    }

    public static File httpCacheDir(Context context) {
        return new File(context.getCacheDir(), "http");
    }

    // True once the HTTP cache holds responses (more than its journal)
    public static boolean isCacheAvailable(Context context) {
        // list() returns null while the directory does not exist yet, so an absent cache counts as
        // unavailable.
        String[] files = httpCacheDir(context).list();
        return files != null && files.length > 1;
    }

    public static boolean isCacheEnabled(Context context) {
        // Gives the same answer as isCacheAvailable.
        return isCacheAvailable(context);
    }

    // Ads are loaded from the network, so they show only while connected
    public static boolean canShowAds(Context context) {
        return NetworkUtils.isConnected(context);
    }
}
