/*
 * Carries a liked post's id on the bus; data is 0 until setDynamicId fills it in.
 */
package com.vallaria.chat.event

/**
 * A post was liked on its detail screen; the feeds mark it.
 */
class DynamicZanEvent(val tag: String) {
    /** The liked post's id */
    var data: Long = 0

    fun setDynamicId(dynamicId: Long) {
        data = dynamicId
    }
}
