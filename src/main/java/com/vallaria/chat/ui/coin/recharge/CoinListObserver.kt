package com.vallaria.chat.ui.coin.recharge

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.CoinBean
import com.vallaria.chat.network.ApiObserver

class CoinListObserver(private val presenter: RechargePresenter, basePresenter: BasePresenter<*>) :
        ApiObserver<CoinBean>(basePresenter) {

    /**
     * msg is ignored. The result is dropped if the view has detached.
     */
    override fun doOnSuccess(data: CoinBean, msg: String?) {
        presenter.view?.showCoinList(data)
    }
}
