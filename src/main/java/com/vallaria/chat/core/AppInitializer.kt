/*
 * Names the app's tracked steps and sends each one to the shared Analytics tracker. It also keeps
 * the product code of the stamp order under way, which StatusChecker.shouldShowStamp reads. It
 * also answers whether greetings are on, from the stored preferences.
 */
package com.vallaria.chat.core

import com.vallaria.chat.analytics.Analytics
import com.vallaria.chat.helper.SpData

/**
 * The steps that the app tracks (each records a point through Analytics), the stamp product of the
 * order under way, and the greeting switch.
 */
object AppInitializer {

    /**
     * The stamp product ordered or bought last; it marks the stamp entry until the entry is opened.
     */
    var stampCode: String? = null
        /**
         * Only the methods below change it.
         */
        private set

    /**
     * Every step goes through Analytics.record, so steps taken while tracking is off are not
     * recorded.
     */
    private fun point(event: String, data: String? = null) = Analytics.instance.record(event, data)

    fun onMessageClick() = point("message_click")

    fun onVipPageOpened() = point("vip_page")

    /**
     * Records the same event name as onRechargeStampClick, so the two calls cannot be told apart
     * in the batch.
     */
    fun trackRechargeClick() = point("stamp_recharge_click")

    fun onRechargeStampClick() = point("stamp_recharge_click")

    fun onReplyOptionClick() = point("reply_option_click")

    fun onCameraPermissionGranted() = point("camera_permission")

    fun reportCallOut() = point("call_out")

    /**
     * The data value tells an automatic call apart from a manual one under a single event name.
     */
    fun reportCallInAuto() = point("call_in", "auto")

    fun reportCallInManual() = point("call_in", "manual")

    fun reportAcceptAuto() = point("call_accept", "auto")

    fun reportAcceptManual() = point("call_accept", "manual")

    /**
     * The stamp recharge screen opened.
     */
    fun onStampRechargePageOpened() = point("stamp_recharge_page")

    /**
     * The pay screen opened.
     */
    fun onPayPageOpened() = point("pay_page")

    /**
     * The code is kept even while tracking is off, because only the point depends on Analytics. A
     * null code clears the mark and records a point with no data key.
     */
    fun startStampOrder(code: String?) {
        stampCode = code
        point("stamp_order", code)
    }

    fun setStampCode(code: String?) {
        stampCode = code
    }

    /**
     * Has the same effect as clearStampMark.
     */
    fun reset() {
        stampCode = null
    }

    fun clearStampMark() {
        stampCode = null
    }

    /**
     * Greetings go out unless the user closed messages.
     */
    fun isGreetOpen(): Boolean = !SpData.getInstance().messageclose
}
