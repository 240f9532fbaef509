/*
 * A process-wide memory cache of bitmaps, keyed by URL and limited by bytes.
 */
package com.vallaria.chat.helper

import android.graphics.Bitmap
import android.util.LruCache

/**
 * Decoded images by URL, kept in memory up to an eighth of the heap, least recently used first out.
 */
class BitmapCache private constructor() {

    /**
     * maxMemory is in bytes, and sizeOf counts bytes too; for example, a 256 MB heap gives a 32 MB
     * cap.
     */
    private val cache = object : LruCache<String, Bitmap>((Runtime.getRuntime().maxMemory() / 8).toInt()) {
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
    }

    companion object {
        private val instance = BitmapCache()

        @JvmStatic
        fun getInstance(): BitmapCache = instance
    }

    /**
     * A null key misses instead of reaching LruCache, which rejects null keys.
     */
    fun get(key: String?): Bitmap? = if (key == null) null else cache.get(key)

    /**
     * A null key or bitmap is ignored.
     */
    fun put(key: String?, bitmap: Bitmap?) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap)
        }
    }
}
