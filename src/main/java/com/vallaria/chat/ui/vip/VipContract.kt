/*
 * Declares the VIP screen's roles: the view shows the price configuration and reacts to completed
 * purchases, and the presenter adds nothing beyond the base presenter.
 */
package com.vallaria.chat.ui.vip

import com.vallaria.chat.base.IBasePresenter
import com.vallaria.chat.base.IBaseView
import com.vallaria.chat.model.bean.VipPriceConfigBean

class VipContract {
    interface VipView : IBaseView {
        fun showVipConfig(vipConfig: VipPriceConfigBean)
        fun onVipUpdated()
    }

    interface VipPresenter : IBasePresenter
}
