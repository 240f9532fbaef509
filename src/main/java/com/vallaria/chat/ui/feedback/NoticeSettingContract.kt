/*
 * Declares the notice settings MVP pair, which keeps the feedback shape: submit text, then report
 * success to the view.
 */
package com.vallaria.chat.ui.feedback

import com.vallaria.chat.base.IBasePresenter
import com.vallaria.chat.base.IBaseView
import com.vallaria.chat.network.BaseBean

class NoticeSettingContract {

    interface Presenter : IBasePresenter {
        fun submitFeedback(content: String)
    }

    interface View : IBaseView {
        fun onFeedbackSuccess(data: BaseBean)
    }
}
