/*
 * Declares the view callbacks and presenter calls of the post screen; PublishActivityStream and
 * PublishPresenter implement them.
 */
package com.vallaria.chat.ui.status.publish

import com.vallaria.chat.base.IBasePresenter
import com.vallaria.chat.base.IBaseView
import com.vallaria.chat.model.bean.ImgBean
import java.io.File

/**
 * Publishing a post: the pictures are uploaded first, then the post is sent with them.
 */
interface PublishContract {
    interface View : IBaseView {
        /**
         * Every pending picture is uploaded; list holds them in the order they finished.
         */
        fun onUploadPicSuccess(list: ArrayList<ImgBean.VideoPicBean>)

        fun onPublishSuccess()
    }

    interface Presenter : IBasePresenter {
        /**
         * Called with the number of compressed files right before their uploads start.
         */
        fun setPendingCount(count: Int)
        fun uploadCompressedImage(file: File, rotate: Int, width: Double, height: Double)
        /**
         * list is null for a text-only post, and topicList is always empty when the screen calls
         * it.
         */
        fun publish(content: String, topicList: ArrayList<String>, list: ArrayList<ImgBean.VideoPicBean>?)
    }
}
