package com.vallaria.chat.track

import com.vallaria.chat.analytics.Analytics

/**
 * The tracked session of the pay screen's user.
 */
object AppSession {

    /**
     * Ends the session (after a purchase): the points recorded so far go out as one batch before
     * tracking is turned off.
     */
    @JvmStatic
    fun end() {
        Analytics.instance().report()
    }
}
