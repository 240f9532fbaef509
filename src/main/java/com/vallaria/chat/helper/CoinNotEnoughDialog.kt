/*
 * Builds the dialogs shown before a paid call or gift: recharge, call confirmation and a
 * single-button notice. Strings come from the application context, so no activity is needed to
 * build them. Each dialog is shown on the given FragmentManager under its own tag, and the
 * listener runs only on the positive or only button.
 */
package com.vallaria.chat.helper

import android.support.v4.app.FragmentManager
import com.vallaria.chat.R
import com.vallaria.chat.app.MyApplication
import com.vallaria.chat.widget.CustomDialog

/**
 * The prompts around paid calls: recharge when the coins don't cover a call or a gift, confirm a
 * call's price, and a plain notice. The listener runs on the positive (or only) button.
 */
object CoinNotEnoughDialog {

    /**
     * The application context, not the screen's, so strings resolve the same way from any caller.
     */
    private fun context() = MyApplication.getContext()

    @JvmStatic
    fun showRecharge(manager: FragmentManager, listener: CustomDialog.OnClickListener) {
        // Cancel gets no listener; only the recharge button calls back.
        CustomDialog().setTitle(context().getString(R.string.coin_not_enough_title))
            .setContent(context().getString(R.string.coin_not_enough_content))
            .setNegativeButton(context().getString(R.string.dialog_cancel), null)
            .setPositiveButton(context().getString(R.string.coin_go_recharge), listener)
            .show(manager, "coin_not_enough")
    }

    /**
     * Does the same as showRecharge.
     */
    @JvmStatic
    fun showRechargeDialog(manager: FragmentManager, listener: CustomDialog.OnClickListener) = showRecharge(manager, listener)

    /**
     * Two arguments show the recharge prompt; the three-argument show below is the plain notice.
     */
    @JvmStatic
    fun show(manager: FragmentManager, listener: CustomDialog.OnClickListener) = showRecharge(manager, listener)

    @JvmStatic
    fun showCallConfirm(manager: FragmentManager, listener: CustomDialog.OnClickListener) {
        // This prompt has no title, unlike the recharge prompt.
        CustomDialog().setContent(context().getString(R.string.call_confirm_content))
            .setNegativeButton(context().getString(R.string.dialog_cancel), null)
            .setPositiveButton(context().getString(R.string.call_confirm_call), listener)
            .show(manager, "call_confirm")
    }

    /**
     * Does the same as showCallConfirm.
     */
    @JvmStatic
    fun showCallDialog(manager: FragmentManager, listener: CustomDialog.OnClickListener) = showCallConfirm(manager, listener)

    @JvmStatic
    fun show(manager: FragmentManager, content: String, listener: CustomDialog.OnClickListener) {
        // The notice text comes from the caller, and only the OK button runs the listener.
        CustomDialog().setContent(content).showOnlyOK()
            .setConfirmButton(context().getString(R.string.dialog_ok), listener)
            .show(manager, "notice")
    }
}
