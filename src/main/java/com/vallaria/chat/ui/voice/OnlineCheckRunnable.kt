/*
 * Looks up the queried user in the online map. A true entry shows the user as online, while a
 * missing or false entry shows an offline toast and closes the call.
 */
package com.vallaria.chat.ui.voice

internal class OnlineCheckRunnable constructor(
    private val callback: OnlineQueryCallback,
    private val onlineMap: Map<String, Boolean>
) : Runnable {
    override fun run() {
        val online = onlineMap[callback.userId]
        if (null != online && online) {
            callback.call.view?.showUserOnline()
        } else {
            callback.call.view?.showToast("The user is offline")
            callback.call.view?.finishCall()
        }
    }
}
