/*
 * An Rx mapping step that compresses the photo paths given at construction with Luban and returns
 * the compressed files.
 */
package com.vallaria.chat.ui.me.edit

import io.reactivex.functions.Function
import top.zibin.luban.Luban
import java.io.File

internal class CompressImageMapper(
    private val activity: EditUserInfoActivityStream,
    private val photoPaths: List<String>
) : Function<List<String>, List<File>> {
    /**
     * get() compresses on the calling thread and blocks until it is done. Images under 300 KB are
     * returned without compression.
     */
    override fun apply(it: List<String>): List<File> =
        Luban.with(activity)
            .load(photoPaths)
            .ignoreBy(300)
            .get()
}
