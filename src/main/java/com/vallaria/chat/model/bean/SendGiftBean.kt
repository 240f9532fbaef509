/*
 * sendGift's answer, with the user's coin count in user_fcoin.
 */
package com.vallaria.chat.model.bean

import com.vallaria.chat.network.BaseBean

class SendGiftBean : BaseBean() {
    var user_fcoin = 0.0
}
