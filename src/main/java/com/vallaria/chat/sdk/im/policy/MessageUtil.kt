package com.vallaria.chat.sdk.im.policy

import com.vallaria.chat.event.RefreshBottomEvent
import com.vallaria.chat.event.RxBus
import com.vallaria.chat.helper.TopicUtils
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.json.JSONObject

/**
 * Reads the extra JSON that messages carry.
 */
object MessageUtil {

    /**
     * The extra of a text message, or else the message's own extra.
     */
    @JvmStatic
    fun getMessageExtra(message: Message?): String? {
        val content = message?.content
        return if (content is TextMessage && content.extra != null) content.extra else message?.extra
    }

    /**
     * Hands the extra of a conversation's latest message to its screen, which shows the reply
     * options of a greeting. Messages without JSON extra are left alone.
     */
    @JvmStatic
    fun manageExtra(message: Message) {
        val extra = getMessageExtra(message)
        if (!TopicUtils.isJsonString(extra) || message.targetId == null) {
            return
        }
        val json = JSONObject(extra)
        val options = json.optJSONArray("replaycontent")
        val messageExtra = MessageExtra().apply {
            extraType = json.optString("extratype", null)
            replayExtra = json.optString("replayextra", null)
            isrbt = json.optInt("fromtype_isrbt")
            strategyType = json.optInt("strategy_type")
            replayContent = (0 until (options?.length() ?: 0)).map {
                val option = options!!.getJSONObject(it)
                QuestionOption(option.optLong("id"), option.optString("content"))
            }
        }
        RxBus.getInstance().post(RefreshBottomEvent(message.targetId, messageExtra))
    }
}
