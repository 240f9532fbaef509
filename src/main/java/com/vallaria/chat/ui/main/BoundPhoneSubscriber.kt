/*
 * Handles the result of the request started by MainPresenter.loadBoundPhone: a non-empty
 * bound_phone_number goes to showBoundPhone, otherwise the whole bean goes to showMobileInfo.
 */
package com.vallaria.chat.ui.main

import android.text.TextUtils
import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.MyMobileBean
import com.vallaria.chat.network.ApiObserver

class BoundPhoneSubscriber(
    private val presenter: MainPresenter,
    basePresenter: BasePresenter<*>,
    policy: Int
) : ApiObserver<MyMobileBean>(basePresenter, policy) {


    override fun doOnSuccess(data: MyMobileBean, message: String?) {
        val boundPhone = data.bound_phone_number
        if (!TextUtils.isEmpty(boundPhone)) { //已绑定手机号
            // The !! is reached only after TextUtils.isEmpty, which also rejects null.
            presenter.view?.showBoundPhone(boundPhone!!)
        } else { //未绑定手机号
            presenter.view?.showMobileInfo(data)
        }
    }


}
