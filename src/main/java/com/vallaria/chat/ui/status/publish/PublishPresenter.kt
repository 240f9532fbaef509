/*
 * Uploads media one file per call and publishes a post. The caller first sets the expected count
 * with setPendingCount, then calls uploadCompressedImage once per file. Each upload gets its own
 * ImageUploadObserver, which fills uploadedPics and bumps finishedCount, and the last of them
 * hands the whole list to the view. publish then sends the text, the topics and the picture list.
 */
package com.vallaria.chat.ui.status.publish

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.ImgBean
import com.vallaria.chat.network.DataManager
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

class PublishPresenter : BasePresenter<PublishContract.View>(), PublishContract.Presenter {

    internal var totalCount: Int = 0
    internal var finishedCount = AtomicInteger()
    internal val uploadedPics = ArrayList<ImgBean.VideoPicBean>()

    override fun setPendingCount(count:Int) {
        totalCount = count
    }


    private fun uploadVideo(file: File, fileType: Int, duration: Double?, thumb_pic_url: String?, rotate: Int?, width: Double?, height: Double?) {
        val dataManager = DataManager.getInstance()
        val observer = ImageUploadObserver(
                this, width, height, this)
        dataManager.uploadVideo(file, fileType, duration, thumb_pic_url, rotate, width, height).subscribe(observer)
    }

    override fun uploadCompressedImage(file: File, rotate: Int, width: Double, height: Double) {
        // Images go through the video upload call with fileType 0 and with no duration or
        // thumbnail.
        uploadVideo(file, 0, null, null, rotate, width, height)
    }

    /**
     * 发表接口
     *
     * @param content       文字正文，包含数字、字母、特殊字符等（必传）
     */
    override fun publish(content: String, topicList: ArrayList<String>, list: ArrayList<ImgBean.VideoPicBean>?) {

        val dataManager = DataManager.getInstance()

        // hasImage is 1 only for a non-empty list; both null and an empty list send 0.
        var hasImage = 0
        if (list != null) {
            hasImage = if (list.size == 0) 0 else 1
        }
        val observable = dataManager.publish(
                content,
                hasImage,
                null,
                1, topicList, null, null,
                list
        )
        observable.subscribe(PublishSubscriber(this, this))
    }

}
