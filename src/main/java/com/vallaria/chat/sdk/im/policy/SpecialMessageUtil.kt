package com.vallaria.chat.sdk.im.policy

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.vallaria.chat.R
import com.vallaria.chat.app.MyApplication
import com.vallaria.chat.event.ResetTitleEvent
import com.vallaria.chat.event.RxBus
import com.vallaria.chat.helper.TopicUtils
import io.rong.imlib.model.Message
import org.json.JSONObject

private const val TAG = "VallariaChat"

/**
 * Messages that are not shown as messages: a partner's typing ("inputting_message", or
 * "input_recall_message" when the typing is taken back) shows as the conversation's state for
 * input_time seconds.
 */
object SpecialMessageUtil {

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Returns true when the message was special and so handled here.
     */
    @JvmStatic
    fun handleSpecialMessage(message: Message, source: Int): Boolean {
        val extra = MessageUtil.getMessageExtra(message)
        val targetId = message.targetId
        if (!TopicUtils.isJsonString(extra) || targetId == null) {
            return false
        }
        val json = JSONObject(extra)
        val type = json.optString("extratype")
        if (type != "inputting_message" && type != "input_recall_message") {
            return false
        }
        Log.d(TAG, "special message $type from $targetId (source $source)")
        handler.post {
            RxBus.getInstance().post(ResetTitleEvent(targetId, MyApplication.context.getString(R.string.chat_partner_typing)))
        }
        handler.postDelayed({ RxBus.getInstance().post(ResetTitleEvent(targetId, null)) }, json.optInt("input_time") * 1000L)
        return true
    }
}
