/*
 * Receives the VIP price configuration from the API and hands it to the presenter's view for
 * display. Nothing is shown when no view is attached.
 */
package com.vallaria.chat.ui.vip

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.VipPriceConfigBean
import com.vallaria.chat.network.ApiObserver

class VipConfigSubscriber constructor(
    private val presenter: VipPresenterImpl,
    basePresenter: BasePresenter<VipContract.VipView>
) : ApiObserver<VipPriceConfigBean>(basePresenter) {
    override fun doOnSuccess(data: VipPriceConfigBean, msg: String?) {
        presenter.view?.showVipConfig(data)
    }
}
