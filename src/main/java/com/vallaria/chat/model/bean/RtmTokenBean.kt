/*
 * Both fields stay null when the answer omits them and must be checked before use.
 */
package com.vallaria.chat.model.bean

import com.vallaria.chat.network.BaseBean

/**
 * /agora/getRTMToken: the user's RTM token and account.
 */
class RtmTokenBean : BaseBean() {
    var rtm_token: String? = null
    var rtm_account: String? = null
}
