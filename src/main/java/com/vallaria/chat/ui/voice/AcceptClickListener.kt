/*
 * Answers an incoming call: the ring stops, the talk view shows, and the presenter accepts the
 * invitation and joins the channel.
 */
package com.vallaria.chat.ui.voice

import android.view.View

/**
 * The callee answers: ring and vibration stop, the talk buttons show and the channel is joined.
 */
class AcceptClickListener constructor(
    private val activity: SingleVoiceActivityStream
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.stopMediaRing()
        activity.showAcceptedView()
        activity.presenter?.acceptCall()
    }
}
