/*
 * Profile answer of getUserInfo. user starts as an empty UserBean and both head URLs as empty
 * strings, so a missing key reads as empty, while pic stays null when absent. The nested classes
 * are Serializable too, since Java serialization fails on any held object that isn't.
 */
package com.vallaria.chat.model.bean

import com.vallaria.chat.network.BaseBean
import java.io.Serializable

/**
 * Serializable because the profile editor receives it as an Intent extra.
 */
class ViewUserInfoBean : BaseBean(), Serializable {
    var user = UserBean()
    var pic: List<PicBean>? = null

    class UserBean : Serializable {
        var user_id = 0L
        var name: String? = null
        var sex = 0
        var age = 0
        var head_url = ""
        var head_url_src = ""
        var city: String? = null
        var signature: String? = null
        // metres
        var distance = 0.0
        var temperament = 0
        var emotional_state = 0
        var hobby: String? = null
        var job: String? = null
        var height = 0
        var weight = 0
        // 0: already greeted
        var hello_step = 0
    }

    class PicBean : Serializable {
        var img_url = ""
    }
}
