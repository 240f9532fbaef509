/*
 * Handles the talk-info response for a call attempt. It rejects a call to one's own account, hands
 * allowed call data to the presenter, or shows a busy or error toast.
 */
package com.vallaria.chat.ui.user

import android.text.TextUtils
import com.vallaria.chat.R
import com.vallaria.chat.app.MyApplication
import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.TalkBean
import com.vallaria.chat.network.ApiObserver

internal class TalkInfoCallback(private val presenter: UserCenterPresenter, basePresenter: BasePresenter<*>) : ApiObserver<TalkBean>(basePresenter) {

    override fun doOnSuccess(data: TalkBean, msg: String?) {

        if (data.agora_operation == 1) {
            // allow for call
            if (TextUtils.equals(data.agora_user_account, data.agora_person_account)) {
                // tips can't call yourself
                val string = MyApplication.context
                        .getString(R.string.social_action_tips_cannot_call_self)
                presenter.view?.showToast(string)
            } else {
                presenter.handleTalkInfo(data)
            }
        } else {
            // other is busy
            var message = msg

            // The server's message is shown when present; the local busy text is used only when it
            // is null or empty, which is why the non-null assertion below holds.
            if (TextUtils.isEmpty(message)) {
                message = MyApplication.context.getString(R.string.social_action_tips_other_is_busy)
            }

            presenter.view?.showToast(message!!)

        }
    }

    override fun doOnFailure(statusCode: Int, msg: String?) {
        if (presenter.view != null) {
            val message = MyApplication.context
                    .getString(R.string.social_action_tips_call_error)
            presenter.view!!.showToast(message)
        }
        // Every failure also reports a call state through submitAgoraState, whether or not a view
        // is attached.
        presenter.submitAgoraState(2, 4, System.currentTimeMillis(), 0, 0)
    }

}
