/*
 * Routes a newly created order to the pay view according to the channel string fixed when the
 * callback was built.
 */
package com.vallaria.chat.ui.pay

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.NewOrderBean
import com.vallaria.chat.network.ApiObserver

/**
 * @desc 根据选择的支付类型生成订单id
 */
class NewOrderCallback(private val presenter: PayPresenter, private val payChannel : String, basePresenter: BasePresenter<*>?) : ApiObserver<NewOrderBean>(basePresenter) {

    override fun doOnSuccess(data: NewOrderBean, message: String?) {
        // google_in_app gets only outTradeNo and doky_pt gets the whole NewOrderBean; any other
        // channel string drops the response without notice.
        when (payChannel) {
            "google_in_app" -> {
                presenter.view?.showGoogleOrderId(data.outTradeNo)
            }
            "doky_pt" -> {
                presenter.view?.showNewOrder(data)
            }

        }
    }

}
