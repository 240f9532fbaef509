/*
 * Defines a stamp view that can redraw its count and a presenter that adds nothing to
 * IBasePresenter.
 */
package com.vallaria.chat.ui.stamp

import com.vallaria.chat.base.IBasePresenter
import com.vallaria.chat.base.IBaseView

interface StampContractStream {
    interface View : IBaseView {
        /** 刷新印花数量显示 */
        fun refreshMoney()
    }

    interface Presenter : IBasePresenter
}
