/*
 * Stamp packages read through stampList; each entry pairs a numeric rmb price with its stamp count
 * and a text aft_tax_price.
 */
package com.vallaria.chat.model.bean

import com.vallaria.chat.network.BaseBean

class StampBean : BaseBean() {
    var stamp_cf_list: List<StampCfListBean> = ArrayList()

    class StampCfListBean {
        var id = 0L
        var rmb = 0.0
        var moneysymbol: String? = null
        var stamp = 0
        var aft_tax_price: String? = null
        var company: String? = null
    }
}
