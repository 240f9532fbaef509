/*
 * getTalkInfo's answer: the channel and both Agora accounts for the call, each null when absent.
 */
package com.vallaria.chat.model.bean

import com.vallaria.chat.network.BaseBean

class TalkBean : BaseBean() {
    // 1: the call may go ahead
    var agora_operation = 0
    var agora_user_account: String? = null
    var agora_person_account: String? = null
    var agora_channel: String? = null
}
