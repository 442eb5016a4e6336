/*
 * clear empties only Glide's in-memory image cache for this context. Glide's disk cache is not
 * touched here.
 */
package com.app.core.cache

import android.content.Context
import com.bumptech.glide.Glide
import javax.inject.Inject

/**
 * The app's in-memory caches, released with the main screen; the HTTP cache on disk stays for
 * offline use.
 */
class CacheManager @Inject constructor(private val context: Context) {
    fun clear() {
        Glide.get(context).clearMemory()
    }
}
