package com.vallaria.chat.ui.user

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.event.RxSubscriber
import com.vallaria.chat.event.UserCenterEvent

internal class CallEventSubscriber(private val presenter: UserCenterPresenter, presenter1: BasePresenter<*>) : RxSubscriber<UserCenterEvent>(presenter1) {

    /**
     * Every UserCenterEvent on the bus pushes its personBean through updatePersonList.
     */
    override fun onNext(uevent: UserCenterEvent) {
        presenter.view?.updatePersonList(uevent.personBean)
    }
}
