/*
 * VIP offers and privileges from fetchVipPriceConfig, with both lists empty rather than null when
 * absent. Only PayTagBean is Serializable, so a VipPrivilegesBean can't be put into an Intent as a
 * Serializable extra.
 */
package com.vallaria.chat.model.bean

import com.vallaria.chat.network.BaseBean
import java.io.Serializable

class VipPriceConfigBean : BaseBean() {
    var pay_tag: List<PayTagBean> = ArrayList()
    var vip_privileges: List<VipPrivilegesBean> = ArrayList()

    /**
     * Serializable because the renewal screen receives the list as an Intent extra.
     */
    class PayTagBean : Serializable {
        var id = 0L
        var price_rmb = 0.0
        var moneysymbol: String? = null
        var text: String? = null
        var isSubscribe = 0
        var text3: String? = null
        var text4: String? = null
    }

    class VipPrivilegesBean {
        var content: List<String> = ArrayList()
        var title: String? = null
        var img: String? = null
    }
}
