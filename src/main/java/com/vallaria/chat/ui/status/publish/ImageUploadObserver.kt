/*
 * Handles the reply for one upload: it stamps the requested width and height (0.0 when null) on
 * the returned picture, adds it to the presenter's shared list and bumps the presenter's shared
 * counter.
 */
package com.vallaria.chat.ui.status.publish

import android.util.Log
import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.ImgBean
import com.vallaria.chat.network.ApiObserver

private const val TAG = "VallariaChat"

class ImageUploadObserver(
        private val publisher: PublishPresenter,
        private val width: Double?,
        private val height: Double?,
        presenter: BasePresenter<*>?
) : ApiObserver<ImgBean>(presenter) {

    override fun doOnSuccess(imgBean: ImgBean, msg: String?) {
        imgBean.video_pic?.width =(width ?: 0).toDouble()
        imgBean.video_pic?.height = (height ?: 0).toDouble()
        publisher.uploadedPics.add(imgBean.video_pic)
        // The view hears back only when this increment equals totalCount exactly, so
        // setPendingCount has to run before the uploads finish.
        if (publisher.finishedCount.incrementAndGet() == publisher.totalCount) {
            Log.d(TAG, "上传成功")
            publisher.view?.onUploadPicSuccess(publisher.uploadedPics)
        }
    }
}
