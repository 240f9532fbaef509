/*
 * getMobileInfo's answer; bound_phone_number stays null when none is sent.
 */
package com.vallaria.chat.model.bean

import com.vallaria.chat.network.BaseBean

class MyMobileBean : BaseBean() {
    var bound_phone_number: String? = null
}
