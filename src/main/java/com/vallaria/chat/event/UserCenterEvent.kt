/*
 * Carries the id of the user shown last on the bus; it stays 0 until setUserId is called.
 */
package com.vallaria.chat.event

/**
 * The user detail screen closed: the user tab goes on from the user it showed last.
 */
class UserCenterEvent(val tag: String) {
    /** The id of the user last shown */
    var shownUserId: Long = 0

    fun setUserId(userId: Long) {
        shownUserId = userId
    }
}
