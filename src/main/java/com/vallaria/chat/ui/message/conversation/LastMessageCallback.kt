/*
 * Receives the result of a latest-message query and hands the first message to
 * MessageUtil.manageExtra. A null or empty list is ignored, and failures are dropped silently.
 */
package com.vallaria.chat.ui.message.conversation

import com.vallaria.chat.sdk.im.RongIMUtils
import com.vallaria.chat.sdk.im.policy.MessageUtil
import io.rong.imlib.model.Message

class LastMessageCallback(): RongIMUtils.Callback<List<Message>> {

    override fun onSuccess(result: List<Message>?) {
        if (result?.isNotEmpty() == true) {
            MessageUtil.manageExtra(result[0])
        }
    }

    override fun onFail(msg: String?) {
    }

}
