/*
 * Answers the yes-or-no questions that screens ask before showing an entry or allowing an action.
 * Each answer is read live from UserData or AppInitializer, with no caching, so it reflects state
 * at the moment of the call.
 */
package com.vallaria.chat.common

import com.vallaria.chat.app.UserData
import com.vallaria.chat.core.AppInitializer

/**
 * The gates that the screens ask, read from the user's state.
 */
object StatusChecker {

    /**
     * The customer-service account, which a logged-out user may still write to.
     */
    private const val CUSTOM_SERVICE_ID = "KEFU149881665023342"

    /**
     * A logged-in session (RTM starts only then).
     */
    @JvmStatic
    fun isReady(): Boolean = UserData.hasToken()

    /**
     * Voice calls: RTM runs for logged-in VIP users only (AgoraUtil.init and login).
     */
    @JvmStatic
    fun isAvailable(): Boolean = UserData.hasToken() && UserData.isVip()

    /**
     * Gifts in a call, and the flag sent with a call invitation: VIP users.
     */
    @JvmStatic
    fun isEnabled(): Boolean = UserData.isVip()

    /**
     * Profiles open without the VIP screen: VIP users.
     */
    @JvmStatic
    fun isUnlocked(): Boolean = UserData.isVip()

    /**
     * True only for the customer-service id exactly; a null or any other target gives false.
     */
    @JvmStatic
    fun check(targetId: String?): Boolean = CUSTOM_SERVICE_ID == targetId

    /**
     * VIP users, users holding stamps, and a stamp just bought show the stamp entry.
     */
    @JvmStatic
    fun shouldShowStamp(): Boolean =
        UserData.isVip() || UserData.getInstance().stamp > 0 || AppInitializer.stampCode != null

    /**
     * A guest (no token yet) cannot buy VIP or coins or sign in.
     */
    @JvmStatic
    fun shouldHideVipEntries(): Boolean = !UserData.hasToken()
}
