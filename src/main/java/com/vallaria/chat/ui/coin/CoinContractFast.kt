/*
 * Pairs the balance view, which only redraws its coin count, with a presenter that adds nothing to
 * its base.
 */
package com.vallaria.chat.ui.coin

import com.vallaria.chat.base.IBasePresenter
import com.vallaria.chat.base.IBaseView

class CoinContractFast {

    interface Presenter : IBasePresenter {
    }

    interface View : IBaseView {

        fun refreshMoney()
    }
}
