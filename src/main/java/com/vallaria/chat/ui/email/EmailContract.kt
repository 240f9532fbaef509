/*
 * Declares the email screen's MVP pair: the presenter submits an address and the view receives the
 * server reply.
 */
package com.vallaria.chat.ui.email

import com.vallaria.chat.base.IBasePresenter
import com.vallaria.chat.base.IBaseView
import com.vallaria.chat.network.BaseBean

class EmailContract {

    interface Presenter : IBasePresenter {
        fun submitEmail(emailData: String)
    }

    interface View : IBaseView {
        fun sendEmailDataSuccess(data: BaseBean)
    }
}
