/*
 * Defines what the recharge screen and its presenter exchange: a list request goes one way, and
 * the list plus balance redraws come back.
 */
package com.vallaria.chat.ui.coin.recharge

import com.vallaria.chat.base.IBasePresenter
import com.vallaria.chat.base.IBaseView
import com.vallaria.chat.model.bean.CoinBean

class RechargeCoinContract {

    interface Presenter : IBasePresenter {

        fun requestCoinList()
    }

    interface View : IBaseView {

        fun showCoinList(data: CoinBean)

        fun refreshMoney()
    }
}
