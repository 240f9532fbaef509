package com.vallaria.chat.ui.coin.recharge

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.CoinBean
import com.vallaria.chat.network.ApiObserver

class CoinListObserver(private val presenter: RechargePresenter, view: BasePresenter<*>) :
        ApiObserver<CoinBean>(view) {

    /**
     * code is ignored. The result is dropped if the view has detached.
     */
    override fun doOnSuccess(entity: CoinBean, code: String?) {
        presenter.view?.showCoinList(entity)
    }
}
