/*
 * Handles the block entry of a user's profile menu by counting taps in the activity's blockState,
 * then dismissing the popup.
 */
package com.vallaria.chat.ui.user.detail

import android.view.View
import android.widget.TextView
import com.vallaria.chat.R
import com.vallaria.chat.widget.CustomPopupWindow

/**
 * Blocks or unblocks the shown user: each tap flips blockState, so the menu's label and the toast
 * follow its parity. The block list is kept on this screen only.
 */
internal class BlockToggleClickListener(private val activity: UserDetailActivityStream, private val tv: TextView,
                                        private val popup: CustomPopupWindow) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.blockState++
        val blocked = activity.blockState % 2 == 1
        tv.text = activity.getString(if (blocked) R.string.other_home_cancel_black else R.string.btn_common_black)
        activity.showToast(activity.getString(if (blocked) R.string.user_blocked else R.string.user_unblocked))
        popup.dismiss()
    }
}
