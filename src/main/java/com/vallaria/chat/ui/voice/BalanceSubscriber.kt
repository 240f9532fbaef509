/*
 * Handles the answer to the balance reload and feeds the new coin count into the talk limit.
 */
package com.vallaria.chat.ui.voice

import com.vallaria.chat.app.UserData
import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.MoneyBean
import com.vallaria.chat.network.ApiObserver

/**
 * The reloaded balance replaces the stored one, and the talk time it covers is computed again.
 */
class BalanceSubscriber constructor(
    private val call: VoiceCallPresenter,
    basePresenter: BasePresenter<CallPresenter.CallView>,
    policy: Int
) : ApiObserver<MoneyBean>(basePresenter, policy) {
    override fun doOnSuccess(data: MoneyBean, errMsg: String?) {
        UserData.getInstance().fcoin = data.fcoin
        // availableCoins reads the value stored on the line above, so these two lines must stay in
        // this order.
        call.computeMaxSeconds(call.availableCoins)
    }
}
