/*
 * updateUserInfo's answer; user holds name, age and head_url and is null when absent.
 */
package com.vallaria.chat.model.bean

import com.vallaria.chat.network.BaseBean

class UpdateUserInfoBean : BaseBean() {
    var user: User? = null

    class User {
        var name: String? = null
        var age = 0
        var head_url: String? = null
    }
}
