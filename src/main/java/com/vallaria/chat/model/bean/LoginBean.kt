/*
 * Filled by Gson from the register and login answers. Every field is mutable and starts at 0 or
 * null, so a key the answer lacks reads that way. fcoin is a Double while stamp is an Int.
 */
package com.vallaria.chat.model.bean

import com.vallaria.chat.network.BaseBean

/**
 * What register and login answer: the account, its tokens (API, RongCloud, Agora RTM) and the
 * profile and balances that the app keeps in UserData.
 */
class LoginBean : BaseBean() {
    var user_id = 0L
    var password: String? = null
    var token: String? = null
    var rctoken: String? = null
    var rc_user_id: String? = null
    var rtm_account: String? = null
    var rtm_token: String? = null
    var name: String? = null
    var sex = 0
    var age = 0
    var head_url: String? = null
    var city: String? = null
    var fcoin = 0.0
    var stamp = 0
    var vip_level = 0
    var vip_endtime = 0L
    var audio_talk_pay_fcoin = 0
    var audio_talk_pay_timeunit = 0
    var serviceNumber: String? = null
}
