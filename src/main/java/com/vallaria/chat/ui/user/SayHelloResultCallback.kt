/*
 * Decides whether the user-detail screen shows its loading state, based on the latest chat
 * messages with the target user as fetched by requestUserDetail.
 */
package com.vallaria.chat.ui.user

import android.text.TextUtils
import com.vallaria.chat.sdk.im.RongIMUtils
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.json.JSONObject

internal class SayHelloResultCallback(private val presenter: UserCenterPresenter) : RongIMUtils.Callback<List<Message>> {

    override fun onSuccess(result: List<Message>?) {
        var isShowLoading = true
        // Loading is hidden only when exactly one message came back, this side sent it, and its
        // TextMessage extra has extratype sayhello. Null, several messages, a received message or
        // another extratype all keep loading visible.
        if (result != null && result.size == 1) {
            val message = result[0]
            if (message.messageDirection == Message.MessageDirection.SEND) {
                val content = message.content
                if (content is TextMessage) {
                    try {
                        val jsonObject = JSONObject(content.extra)
                        val extraType = jsonObject.optString("extratype")
                        isShowLoading = !TextUtils.equals(extraType, "sayhello")
                    } catch (throwable: Exception) {
                        // An unparsable extra keeps the default
                    }

                }
            }
        }
        presenter.view?.setLoadingVisible(isShowLoading)
    }

    /**
     * A failed lookup leaves the loading state as it was.
     */
    override fun onFail(error: String?) {}
}
