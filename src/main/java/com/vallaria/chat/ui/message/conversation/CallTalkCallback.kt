/*
 * Handles the server's answer to a call request from the conversation screen. An approved answer
 * either blocks calling oneself or hands the TalkBean to presenter.callUser. A refusal shows the
 * server message, or a busy text when that message is empty. A failed request shows an error toast
 * and reports a call state through submitAgoraState.
 */
package com.vallaria.chat.ui.message.conversation

import android.text.TextUtils
import com.vallaria.chat.R
import com.vallaria.chat.app.MyApplication
import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.TalkBean
import com.vallaria.chat.network.ApiObserver

/**
 * @desc 发起聊天回调
 */
class CallTalkCallback(private val presenter: ConversationPresenter, basePresenter: BasePresenter<*>?) : ApiObserver<TalkBean>(basePresenter) {

    override fun doOnSuccess(data: TalkBean, message: String?) {
        // Only agora_operation 1 is approval; any other value, not just 2, takes the refusal
        // branch.
        if (data.agora_operation == 1) {
            //1通过
            if (TextUtils.equals(data.agora_user_account, data.agora_person_account)) {
                presenter.view?.showToast(MyApplication.context.getString(R.string.social_action_tips_cannot_call_self))
            } else {
                presenter.callUser(data)
            }
        } else {
            //2拒绝
            var tips: String? = message
            if (TextUtils.isEmpty(tips)) {
                tips = MyApplication.context.getString(R.string.social_action_tips_other_is_busy)
            }
            // tips cannot be null here, because a null or empty message was replaced by the string
            // resource just above.
            presenter.view?.showToast(tips!!)
        }
    }

    override fun doOnFailure(code: Int, message: String?) {
        presenter.view?.showToast(MyApplication.context.getString(R.string.social_action_tips_call_error))
        presenter.submitAgoraState(2, 4, System.currentTimeMillis(), 0, 0)
    }
}
