/*
 * Sizes and empties the cache folders. Sizes add up recursively, and a folder that cannot be
 * listed counts as 0.
 */
package com.vallaria.chat.helper

import java.io.File

/**
 * File sizes and clean-up for the cache screen.
 */
object FileUtils {

    @JvmStatic
    fun isExists(file: File?): Boolean = file != null && file.exists()

    /**
     * The bytes of a file, or of everything under a folder.
     */
    @JvmStatic
    fun getSize(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { getSize(it) } ?: 0L else file.length()

    /**
     * Deletes everything under the folder and keeps the folder itself.
     */
    @JvmStatic
    fun clearDir(dir: File) {
        // listFiles is null for a file that is not a folder or cannot be read, and then nothing is
        // deleted.
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
