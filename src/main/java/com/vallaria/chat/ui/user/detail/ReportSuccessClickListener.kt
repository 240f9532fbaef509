/*
 * Handles the report entry of the profile menu: the popup is dismissed first, then a toast
 * confirms the report; no request is sent here.
 */
package com.vallaria.chat.ui.user.detail

import android.view.View
import com.vallaria.chat.R
import com.vallaria.chat.widget.CustomPopupWindow

/**
 * Closes the menu and tells the user that the report was received.
 */
internal class ReportSuccessClickListener(private val activity: UserDetailActivityStream, private val popup: CustomPopupWindow) : View.OnClickListener {

    override fun onClick(v: View?) {
        popup.dismiss()
        activity.showToast(activity.getString(R.string.user_report_success))
    }
}
