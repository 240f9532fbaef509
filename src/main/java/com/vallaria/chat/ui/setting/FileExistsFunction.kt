/*
 * An RxJava Function that maps a file to whether FileUtils reports that it exists.
 */
package com.vallaria.chat.ui.setting

import com.vallaria.chat.helper.FileUtils
import io.reactivex.functions.Function
import java.io.File

/**
 * Used with map, not filter, so a missing file emits false instead of being dropped.
 */
internal object FileExistsFunction : Function<File, Boolean> {

    override fun apply(file: File): Boolean {
        return isValidFile(file)
    }

    /**
     * Can be called directly as well as through apply.
     */
    fun isValidFile(file: File): Boolean {
        return FileUtils.isExists(file)
    }

}
