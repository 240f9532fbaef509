/*
 * getPayOrder's answer; data starts non-null with an empty payOrderUrl.
 */
package com.vallaria.chat.model.bean

import com.vallaria.chat.network.BaseBean

class PayUrlBean : BaseBean() {
    var data = DataBean()

    class DataBean {
        var payOrderUrl = ""
    }
}
