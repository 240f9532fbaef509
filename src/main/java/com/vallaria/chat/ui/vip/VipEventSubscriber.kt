/*
 * Turns each purchase-success event from the event bus into a refresh call on the presenter's
 * view, if a view is attached.
 */
package com.vallaria.chat.ui.vip

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.event.BuyVipSuccessEvent
import com.vallaria.chat.event.RxSubscriber

class VipEventSubscriber constructor(
    private val presenter: VipPresenterImpl,
    basePresenter: BasePresenter<VipContract.VipView>
) : RxSubscriber<BuyVipSuccessEvent>(basePresenter) {
    override fun onNext(event: BuyVipSuccessEvent) {
        presenter.view?.onVipUpdated()
    }
}
