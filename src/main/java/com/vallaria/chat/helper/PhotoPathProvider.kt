/*
 * Builds the path of a photos folder in the external cache, or in the internal cache when
 * externalCacheDir is null; the folder itself isn't created here.
 */
package com.vallaria.chat.helper

import com.vallaria.chat.app.MyApplication
import java.io.File

/**
 * Where the photo album keeps taken and picked pictures.
 */
object PhotoPathProvider {

    @JvmStatic
    fun getPhotoPath(): String {
        val context = MyApplication.getContext()
        return File(context.externalCacheDir ?: context.cacheDir, "photos").path
    }
}
