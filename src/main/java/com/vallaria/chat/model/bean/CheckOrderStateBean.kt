/*
 * Payment state that checkOrderState and checkGooglePay both answer with.
 */
package com.vallaria.chat.model.bean

import com.vallaria.chat.network.BaseBean

class CheckOrderStateBean : BaseBean() {
    // 0 unpaid, 1 paid
    var stat = 0
}
