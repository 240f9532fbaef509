/*
 * Handles a tap on a quick-reply option. It sends the option text as a reply, refreshes the bottom
 * bar, and for robot-marked extras (isrbt == 1) records the choice. The choice is recorded locally
 * through StrategyManage when the strategy flag is 1, otherwise reported to the server via
 * reportReplyQA.
 */
package com.vallaria.chat.ui.message.conversation

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallaria.chat.core.AppInitializer
import com.vallaria.chat.app.MyApplication
import com.vallaria.chat.app.UserData
import com.vallaria.chat.config.ChatConfig
import com.vallaria.chat.common.StatusChecker
import com.vallaria.chat.sdk.im.policy.MessageExtra
import com.vallaria.chat.strategy.StrategyManage

internal class ReplyItemClickListener(
    private val activity: ConversationActivity,
    private val adapter: ReplyAdapter,
    private val extra: MessageExtra
) : BaseQuickAdapter.OnItemClickListener {

    /**
     * position must be valid for this listener's own adapter data, or the lookup throws.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        AppInitializer.onReplyOptionClick()
        // Reads from this listener's own adapter, not the adapter parameter.
        val item = this.adapter.data[position]
        activity.sendReplyMessage(item.optionContent, extra.replayExtra)
        // The first flag is true only when no user is logged in and StatusChecker rejects the
        // current target.
        activity.updateBottomState(
            !UserData.isLoggedIn() && !StatusChecker.check(activity.targetId),
            false, ChatConfig.current()
        )
        // Extras with any other isrbt value send the reply without recording the chosen option.
        if (extra.isrbt == 1) {
            if (StrategyManage.getInstance().getStrategyFlag(MyApplication.context) == 1) {
                StrategyManage.getInstance().clickQAMessage(
                    MyApplication.context,
                    item.optionId
                )
            } else {
                // If the activity has no presenter, the report is skipped.
                activity.presenter?.reportReplyQA(
                    activity.targetId,
                    item.optionId,
                    extra.strategyType
                )
            }
        }
    }
}
