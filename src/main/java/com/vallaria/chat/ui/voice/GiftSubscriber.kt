/*
 * Passes a successful gift-send response to the call view for display, and forwards the policy
 * value unchanged to the base observer.
 */
package com.vallaria.chat.ui.voice

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.SendGiftBean
import com.vallaria.chat.network.ApiObserver

class GiftSubscriber constructor(
    private val call: VoiceCallPresenter,
    basePresenter: BasePresenter<CallPresenter.CallView>,
    policy: Int
) : ApiObserver<SendGiftBean>(basePresenter, policy){
    override fun doOnSuccess(data: SendGiftBean, errMsg: String?) {
        call.view?.showGift(data)
    }
}
