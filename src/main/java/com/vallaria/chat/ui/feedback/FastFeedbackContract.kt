/*
 * Declares the fast feedback screen's MVP pair: the presenter submits feedback text and the view
 * hears of success.
 */
package com.vallaria.chat.ui.feedback

import com.vallaria.chat.base.IBasePresenter
import com.vallaria.chat.base.IBaseView
import com.vallaria.chat.network.BaseBean

class FastFeedbackContract {

    interface Presenter : IBasePresenter {
        fun submitFeedback(content: String)
    }

    interface View : IBaseView {
        fun onFeedbackSuccess(data: BaseBean)
    }
}
