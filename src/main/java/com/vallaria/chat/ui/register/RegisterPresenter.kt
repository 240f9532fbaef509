/*
 * Registers a user through the API service and sends the reply to RegisterSubscriber.
 */
package com.vallaria.chat.ui.register

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.network.DataManager
import com.vallaria.chat.ui.register.RegisterContract.RegisterPresenterApi
import com.vallaria.chat.ui.register.RegisterContract.RegisterView

/**
 * 注册Presenter
 */
class RegisterPresenter : BasePresenter<RegisterView>(), RegisterPresenterApi {

    override fun register(name: String, gender: Int, birthday: String) {
        // The presenter goes in twice: as RegisterPresenter for the view callback and as
        // BasePresenter for the ApiObserver base.
        DataManager.getApiService()
                .register(name, gender, birthday)
                .subscribe(RegisterSubscriber(this, this))
    }
}
