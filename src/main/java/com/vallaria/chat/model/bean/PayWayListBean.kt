/*
 * Payment methods from getPayWayList; isSelect defaults to false when absent, so a list can mark
 * one method as chosen.
 */
package com.vallaria.chat.model.bean

import com.vallaria.chat.network.BaseBean

class PayWayListBean : BaseBean() {
    var data: List<DataEntity> = ArrayList()

    class DataEntity {
        var payWayName: String? = null
        var bastFlag = 0
        var payType: String? = null
        var payWayImg: String? = null
        var isSelect = false
        var payWay = 0
    }
}
