/*
 * Starts the sign-log and sign-in requests. sign() takes no day argument, so the tapped position
 * travels only through SignBeanSubscriber back to the view.
 */
package com.vallaria.chat.ui.sign

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.network.DataManager

class SignPresenterImpl : BasePresenter<SignContract.SignView>(), SignContract.SignPresenter {
    override fun signIn(position: Int) {
        DataManager.getApiService().sign().subscribe(SignBeanSubscriber(this, position, this))
    }

    override fun loadSignLog() {
        DataManager.getApiService().getSignLog().subscribe(SignLogSubscriber(this, this))
    }
}
