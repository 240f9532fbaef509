/*
 * Listens, from VoiceCallPresenter.start, for coin payment events on the RxBus, so a recharge made
 * during a call reloads the balance and the talk limit.
 */
package com.vallaria.chat.ui.voice

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.event.CoinPaySuccessEvent
import com.vallaria.chat.event.RxSubscriber

class CoinPaySuccessSubscriber constructor(
    private val call: VoiceCallPresenter,
    basePresenter: BasePresenter<CallPresenter.CallView>
) : RxSubscriber<CoinPaySuccessEvent>(basePresenter) {
    /**
     * A completed coin payment retries the balance load, whatever the event holds.
     */
    override fun onNext(event: CoinPaySuccessEvent) {
        call.runLoadBalance()
    }
}
