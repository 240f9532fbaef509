/*
 * Gift catalogue from getGift; isSelector stays false unless the answer or the app sets it.
 */
package com.vallaria.chat.model.bean

import com.vallaria.chat.network.BaseBean

class GiftBean : BaseBean() {
    var present_list: List<PresentListBean> = ArrayList()

    class PresentListBean {
        var isSelector = false
        var id = 0
        var name = ""
        var img_url = ""
        var type = 0
        var f_coin = 0
    }
}
