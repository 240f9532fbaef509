/*
 * Answer of sign; gift stays null when no gift is sent back.
 */
package com.vallaria.chat.model.bean

import com.vallaria.chat.network.BaseBean

class SignBean : BaseBean() {
    var gift: Gift? = null

    class Gift {
        var giftnum = 0
    }
}
