/*
 * Sends the address to the API's bindEmail call and subscribes an EmailObserver that routes the
 * reply to the view.
 */
package com.vallaria.chat.ui.email

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.network.DataManager

class EmailPresenter : BasePresenter<EmailContract.View>(), EmailContract.Presenter {

    override fun submitEmail(emailData: String) {
        DataManager.getApiService().bindEmail(emailData).subscribe(EmailObserver(this))
    }
}
