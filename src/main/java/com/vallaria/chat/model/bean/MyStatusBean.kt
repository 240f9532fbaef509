/*
 * Only nests ZanListBean, the liker avatar that StatusDetailBean's zan_list reuses.
 */
package com.vallaria.chat.model.bean

import com.vallaria.chat.network.BaseBean

class MyStatusBean : BaseBean() {

    class DynamicBean {
        class ZanListBean {
            var head_url: String? = null
        }
    }
}
