/*
 * Coin packages from getCoinList, with a recharge limit; each PayTagBean has a numeric price and a
 * ready-made aft_tax_price text.
 */
package com.vallaria.chat.model.bean

import com.vallaria.chat.network.BaseBean

class CoinBean : BaseBean() {
    var rechargemoney_limit = 0
    var pay_tag: List<PayTagBean> = ArrayList()

    class PayTagBean {
        var id = 0L
        var price = 0.0
        var moneysymbol: String? = null
        var text2: String? = null
        var aft_tax_price: String? = null
        var company: String? = null
    }
}
