/*
 * Sign-in record from getSignLog; is_sign and giftnum are kept per day, and sign_num is one total
 * beside them.
 */
package com.vallaria.chat.model.bean

import com.vallaria.chat.network.BaseBean

class SignLogBean : BaseBean() {
    // One entry a day of this month, from day 1
    var log: List<LogBean> = ArrayList()
    var sign_num = 0

    class LogBean {
        var is_sign = 0
        var giftnum = 0
    }
}
