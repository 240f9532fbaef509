/*
 * Turns handler messages into call actions. Code 1000001 carries a string list and starts a live
 * call through LiveCallManager; code 1000002 shows an "error" toast. Any other what value is
 * ignored.
 */
package com.vallaria.chat.ui.message.conversation

import android.os.Handler
import android.os.Message
import com.vallaria.chat.live.LiveCallManager
import org.json.JSONObject

class ConversationHandler(private val activity: ConversationActivity) : Handler() {

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            // The list must hold at least five entries in this order: channel, nickname, user_id,
            // rc_id and head_url.
            1000001 -> {
                val channelInfo = msg.obj as List<String>
                //outMessage为点击拨打电话的用户信息
                var outMessage = JSONObject()
                // An index failure on entries 1 to 4 is caught and logged. The call still starts
                // with whatever fields were put before the failure.
                try {
                    outMessage.put("user_id", channelInfo[2])
                    outMessage.put("nickname", channelInfo[1])
                    outMessage.put("rc_id", channelInfo[3])
                    outMessage.put("head_url", channelInfo[4])
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // channelInfo[0] is passed as the channel. Unlike the fields above, it is read
                // outside the try block.
                LiveCallManager.getInstance().startCall(activity, channelInfo[0], outMessage)
            }
            1000002 -> activity.showToast("error")
        }
    }
}
