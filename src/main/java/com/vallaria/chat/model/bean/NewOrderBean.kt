/*
 * Order answer with outTradeNo both at top level and inside data, which may be null.
 */
package com.vallaria.chat.model.bean

import com.vallaria.chat.network.BaseBean

class NewOrderBean : BaseBean() {
    var outTradeNo = ""
    var data: DataBean? = null

    class DataBean {
        var outTradeNo: String? = null
    }
}
