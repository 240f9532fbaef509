/*
 * Answer of getDynamicDetail: one status with its likers and images. Unlike StatusBean, it uses
 * public Kotlin properties and reuses MyStatusBean's ZanListBean for likers. It reads is_zan into
 * isIs_zan through SerializedName, and the getter keeps the name isIs_zan.
 */
package com.vallaria.chat.model.bean

import com.google.gson.annotations.SerializedName
import com.vallaria.chat.network.BaseBean

class StatusDetailBean : BaseBean() {
    var dynamic: DynamicBean? = null

    class DynamicBean {
        var zan_no = 0
        var zan_list: MutableList<MyStatusBean.DynamicBean.ZanListBean>? = null
        var dynamic_id = 0L
        // 0: one picture in img, 1: pictures in img_file_list
        var dynamic_type = 0
        var img: String? = null
        var img_file_list: List<ImgFile?> = ArrayList()
        var content: String? = null
        var create_time: String? = null
        @SerializedName("is_zan")
        var isIs_zan = false
        var user: User? = null
    }

    class ImgFile {
        var img_url: String? = null
    }

    class User {
        var head_url: String? = null
        var name: String? = null
        var age = 0
        var sex = 0
        var distance = 0.0
        var temperament = 0
        var hello_step = 0
        var user_id = 0L
    }
}
