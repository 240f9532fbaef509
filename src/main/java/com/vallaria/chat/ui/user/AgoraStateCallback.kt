/*
 * Receives the result of a call state report sent by submitAgoraState; its success handler takes
 * no action, so nothing changes on the view.
 */
package com.vallaria.chat.ui.user

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.AgoraStateBean
import com.vallaria.chat.network.ApiObserver

internal class AgoraStateCallback(private val presenter: UserCenterPresenter, basePresenter: BasePresenter<*>) : ApiObserver<AgoraStateBean>(basePresenter) {

    override fun doOnSuccess(data: AgoraStateBean, msg: String?) {

    }

}
