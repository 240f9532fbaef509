/*
 * Receives the compressed files and uploads only the first one through the activity's presenter.
 * An empty list uploads nothing.
 */
package com.vallaria.chat.ui.me.edit

import com.vallaria.chat.helper.SimpleObserver
import java.io.File

internal class UploadAvatarObserver(
    private val activity: EditUserInfoActivityStream
) : SimpleObserver<List<File>>() {
    override fun onNext(list: List<File>) {
        if (list.isNotEmpty()) {
            activity.presenter?.uploadAvatar(list[0])
        }
    }
}
