/*
 * Turns every RefreshEvent from the bus into a refreshMoney call on the stamp view. It ignores the
 * event's contents and does nothing while the presenter has no view.
 */
package com.vallaria.chat.ui.stamp

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.event.RefreshEvent
import com.vallaria.chat.event.RxSubscriber

/**
 * 印花数量刷新的订阅者
 *
 * 仅触发 View 层的 refreshMoney。
 */
class StampCountSubscriber(
    private val presenter: StampPresenter,
    basePresenter: BasePresenter<*>
) : RxSubscriber<RefreshEvent>(basePresenter) {

    override fun onNext(event: RefreshEvent) {
        presenter.view?.refreshMoney()
    }
}
