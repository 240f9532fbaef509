/*
 * On click, fills the report_number string with the stored service number and shows it in a
 * CoinNotEnoughDialog whose button does nothing.
 */
package com.vallaria.chat.ui.message

import android.view.View
import com.vallaria.chat.R
import com.vallaria.chat.app.UserData
import com.vallaria.chat.helper.CoinNotEnoughDialog

class ReportClickListener(private val activity: MessageActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val string = activity.getString(R.string.report_number)
        val content = String.format(string, UserData.instance().serviceNumber);
        CoinNotEnoughDialog.show(activity.supportFragmentManager,content,NoOpDialogClickListener)
    }
}
