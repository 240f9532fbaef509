/*
 * Handles the answer to getGiftList and passes the gifts to the view, if the screen is still
 * attached.
 */
package com.vallaria.chat.ui.voice

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.GiftBean
import com.vallaria.chat.network.ApiObserver

class GiftListSubscriber constructor(
    private val call: VoiceCallPresenter,
    basePresenter: BasePresenter<CallPresenter.CallView>,
    policy: Int
) : ApiObserver<GiftBean>(basePresenter, policy) {
    override fun doOnSuccess(data: GiftBean, errMsg: String?) {
        call.view?.onGiftList(data)
    }
}
