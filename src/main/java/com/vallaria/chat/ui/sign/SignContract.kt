/*
 * Pairs the sign screen's view and presenter interfaces. The presenter loads the log or signs in,
 * and the view gets each result; signIn's position comes back in onSignSuccess.
 */
package com.vallaria.chat.ui.sign

import com.vallaria.chat.base.IBasePresenter
import com.vallaria.chat.base.IBaseView
import com.vallaria.chat.model.bean.SignBean
import com.vallaria.chat.model.bean.SignLogBean

class SignContract {
    interface SignView : IBaseView {

        fun showSignLog(data: SignLogBean)

        fun onSignSuccess(position: Int, data: SignBean)
    }

    interface SignPresenter : IBasePresenter {
        fun loadSignLog()

        fun signIn(position: Int)
    }
}
