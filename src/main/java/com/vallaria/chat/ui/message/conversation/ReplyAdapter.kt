/*
 * Binds each quick-reply option's text into one row of item_reply; ConversationActivity attaches
 * the click that sends the option.
 */
package com.vallaria.chat.ui.message.conversation

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallaria.chat.R
import com.vallaria.chat.sdk.im.policy.QuestionOption

/**
 * The quick-reply options of the conversation's last greeting, one row each.
 */
class ReplyAdapter : BaseQuickAdapter<QuestionOption, BaseViewHolder>(R.layout.item_reply) {

    /**
     * Only the option's text is shown.
     */
    override fun convert(helper: BaseViewHolder, item: QuestionOption) {
        helper.setText(R.id.tv_reply, item.optionContent)
    }
}
