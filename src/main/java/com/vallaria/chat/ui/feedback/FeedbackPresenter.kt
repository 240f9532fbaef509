/*
 * Posts feedback text through the API's sendFeedback call and subscribes a FeedbackObserver to
 * report success to the view.
 */
package com.vallaria.chat.ui.feedback

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.network.DataManager

class FeedbackPresenter : BasePresenter<FeedbackContract.View>(), FeedbackContract.Presenter {

    override fun submitFeedback(content: String) {
        DataManager.getApiService().sendFeedback(content).subscribe(FeedbackObserver(this))
    }
}
