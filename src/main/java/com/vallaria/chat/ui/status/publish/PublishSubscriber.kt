/*
 * Handles the answer to the publish request: on success the returned data is ignored, and the
 * view, if still attached, is told the post is out.
 */
package com.vallaria.chat.ui.status.publish

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.ImgBean
import com.vallaria.chat.network.ApiObserver

class PublishSubscriber(private val publisher: PublishPresenter, presenter: BasePresenter<*>?) :
        ApiObserver<ImgBean>(presenter) {
    override fun doOnSuccess(data: ImgBean, msg: String?) {
        publisher.view?.onPublishSuccess()
    }
}
