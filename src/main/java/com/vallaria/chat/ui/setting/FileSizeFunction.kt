/*
 * Maps a file to a size label for the settings screen.
 */
package com.vallaria.chat.ui.setting

import com.vallaria.chat.helper.FileUtils
import io.reactivex.functions.Function
import java.io.File

/**
 * 文件大小
 */
internal object FileSizeFunction : Function<File, String> {

    override fun apply(file: File): String {
        return getFileSize(file)
    }

    private fun getFileSize(file: File): String {
        val fileSize = FileUtils.getSize(file)
        // Below 1,000,000 bytes the size is divided by 1024 as KB, else by 1,024,000 as M; with an
        // integer size, 500,000 gives 488KB and 5,000,000 gives 4M.
        return if (fileSize < 1000 * 1000) {
            (fileSize / 1024).toString() + "KB"
        } else (fileSize / (1000 * 1024)).toString() + "M"
    }

}
