/*
 * Send-message callback for the IM client that shows a greeting toast, with the title and text
 * given at construction, once a message is sent successfully; attach and error callbacks do
 * nothing.
 */
package com.vallaria.chat.ui.message.conversation

import android.content.Context
import com.vallaria.chat.widget.GreetToast
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

/**
 * @desc 发送消息回调设置toast
 */
class GreetMessageCallback(private val context: Context, private val toastTitle: String, private val toastText: String) : IRongCallback.ISendMessageCallback {

    override fun onSuccess(message: Message?) {
        GreetToast.show(context, toastTitle, toastText)
    }

    override fun onAttached(message: Message?) {
    }

    override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {

    }


}
