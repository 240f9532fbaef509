/*
 * Dialog button handler that opens the coin recharge screen; requireContext throws if the fragment
 * is not attached to a context.
 */
package com.vallaria.chat.ui.user

import android.support.v4.app.DialogFragment
import android.view.View
import com.vallaria.chat.ui.coin.recharge.RechargeCoinActivity
import com.vallaria.chat.widget.CustomDialog

internal class RechargeClickListener(private val stream: UserCenterFragmentStream) : CustomDialog.OnClickListener {

    override fun onClick(dialog: DialogFragment, view: View) {
        RechargeCoinActivity.start(stream.requireContext())
    }

}
