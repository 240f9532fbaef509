/*
 * Carries a greeted user's id on the bus; data is 0 until setUserId fills it in.
 */
package com.vallaria.chat.event

/**
 * A user was greeted from a post's detail screen; the feeds mark the greeting.
 */
class SayHelloEvent(val tag: String) {
    /** The greeted user's id */
    var data: Long = 0

    fun setUserId(userId: Long) {
        data = userId
    }
}
