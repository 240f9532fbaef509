/*
 * Order-status callback whose success screen uses the scene type given at construction. Stat 1
 * shows success, while any other stat, a failure response or a thrown error shows the failure
 * screen.
 */
package com.vallaria.chat.ui.pay

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.CheckOrderStateBean
import com.vallaria.chat.network.ApiObserver

/**
 * @desc 检查订单状态有次数回调
 */
class RetryOrderStateCallback(private val presenter: PayPresenter, private val successCode: Int, basePresenter: BasePresenter<*>?) : ApiObserver<CheckOrderStateBean>(basePresenter) {

    /**
     * Any thrown error, such as a network exception, goes straight to the failure screen; the base
     * onError is not called.
     */
    override fun onError(e: Throwable) {
        presenter.view?.showPayFailed()
    }

    override fun doOnSuccess(data: CheckOrderStateBean, message: String?) {
        if (data.stat == 1) {
            presenter.view?.showPaySuccess(successCode)
        } else {
            presenter.view?.showPayFailed()
        }
    }

    override fun doOnFailure(code: Int, message: String?) {
        presenter.view?.showPayFailed()
    }

}
