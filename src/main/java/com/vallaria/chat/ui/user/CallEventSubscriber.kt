package com.vallaria.chat.ui.user

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.event.RxSubscriber
import com.vallaria.chat.event.UserCenterEvent

internal class CallEventSubscriber(private val presenter: UserCenterPresenter, presenter1: BasePresenter<*>) : RxSubscriber<UserCenterEvent>(presenter1) {

    /**
     * Every UserCenterEvent on the bus shows the user it names (showNewUser).
     */
    override fun onNext(uevent: UserCenterEvent) {
        presenter.view?.showNewUser(uevent.shownUserId)
    }
}
