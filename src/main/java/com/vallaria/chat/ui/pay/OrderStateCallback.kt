/*
 * Turns a single order-status check into the pay view's success or failure screen; stat 1 means
 * success and any other value means failure.
 */
package com.vallaria.chat.ui.pay

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.CheckOrderStateBean
import com.vallaria.chat.network.ApiObserver

/**
 * @desc 检查订单状态回调
 */
class OrderStateCallback(private val presenter: PayPresenter, basePresenter: BasePresenter<*>?) : ApiObserver<CheckOrderStateBean>(basePresenter) {

    override fun doOnSuccess(data: CheckOrderStateBean, message: String?) {
        //支付结果 0 失败 1 成功
        if (data.stat == 1) {
            // The success scene type is fixed at 17, while RetryOrderStateCallback takes it from
            // its constructor.
            presenter.view?.showPaySuccess(17)
        } else {
            presenter.view?.showPayFailed()
        }
    }

}
