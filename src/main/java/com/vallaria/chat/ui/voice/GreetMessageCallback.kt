/*
 * Send callback for a greeting message. Once delivery succeeds, it shows a toast with the stored
 * name and text. The attach and error outcomes are left empty, so a failed send shows nothing.
 */
package com.vallaria.chat.ui.voice

import android.content.Context
import com.vallaria.chat.widget.GreetToast
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

class GreetMessageCallback constructor(
    private val context: Context,
    private val name: String,
    private val text: String
) : IRongCallback.ISendMessageCallback {
    override fun onSuccess(message: Message?) {
        GreetToast.show(context, name, text)
    }

    override fun onAttached(message: Message?) {}

    override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {}
}
