/*
 * Sends the feedback text through the API service and hands the response to a FeedbackSubscriber,
 * which reports success to this presenter's view.
 */
package com.vallaria.chat.ui.feedback

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.network.DataManager

class NoticeSettingPresenter : BasePresenter<NoticeSettingContract.View>(), NoticeSettingContract.Presenter {

    override fun submitFeedback(content: String) {
        DataManager.getApiService()
                .feedback(content)
                .subscribe(FeedbackSubscriber(this, this))
    }

}
