/*
 * Fresh coin, stamp and VIP figures, as refreshMoney answers them.
 */
package com.vallaria.chat.model.bean

import com.vallaria.chat.network.BaseBean

class MoneyBean : BaseBean() {
    var fcoin = 0.0
    var stamp = 0
    var vip_level = 0
    var vip_endtime = 0L
}
