package com.vallaria.chat.ui.user

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.event.RxSubscriber
import com.vallaria.chat.event.UserCenterEvent

internal class CallEventSubscriber(private val presenter: UserCenterPresenter, basePresenter: BasePresenter<*>) : RxSubscriber<UserCenterEvent>(basePresenter) {

    /**
     * Every UserCenterEvent on the bus shows the user it names (showNewUser).
     */
    override fun onNext(event: UserCenterEvent) {
        presenter.view?.showNewUser(event.shownUserId)
    }
}
