/*
 * Sends the feedback text to the API's sendFeedback call and lets a FastFeedbackObserver deliver
 * the result to the view.
 */
package com.vallaria.chat.ui.feedback

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.network.DataManager

class FastFeedbackPresenter : BasePresenter<FastFeedbackContract.View>(), FastFeedbackContract.Presenter {

    override fun submitFeedback(content: String) {
        DataManager.getApiService().sendFeedback(content).subscribe(FastFeedbackObserver(this))
    }
}
