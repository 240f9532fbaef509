/*
 * Turns voice engine callbacks into call presenter updates. A channel join marks the call as
 * joined and continues on the main thread. Stats, errors, offline peers and connection problems
 * are posted to the main thread as runnables. Leaving the channel stops the talk timer, stores a
 * call-duration chat message if the call was answered, reports the call's end and closes the call
 * view. Several callbacks report a finish record made of two fixed codes, the current time, a
 * duration and the call status.
 */
package com.vallaria.chat.ui.voice

import android.util.Log
import com.vallaria.chat.R
import com.vallaria.chat.app.MyApplication
import com.vallaria.chat.sdk.voice.VoiceCallback
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.rong.message.TextMessage

private const val TAG = "VallariaChat"

class CallSignalListener constructor(
    val call: VoiceCallPresenter
) : VoiceCallback {
    override fun onUserJoined() {
        Log.d(TAG, "通信 其他用户加入当前频道回调(onUserJoined)")
    }

    override fun onJoinChannelSuccess(ch: String) {
        // The flag is set before the main-thread hop, so it is already true when the joined
        // consumer runs.
        call.joined = true
        Observable.just(ch)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ChannelJoinedConsumer(this))
    }

    override fun onRejoinChannelSuccess(channel: String) {}
    override fun onRtcStats(users: Int) {
        Log.d(TAG, "通信 当前在线用户数：$users")
        // Every stats callback sends a record with codes 1 and 2 and zero duration, then updates
        // the online count on the main thread.
        call.reportCallFinished(
            1,
            2,
            System.currentTimeMillis(),
            0,
            call.callStatus
        )
        call.postToMainThread(OnlineUsersRunnable(this, users))
    }

    override fun onConnectionInterrupted() {
        Log.d(TAG, "通信 连接中断回调")
        call.postToMainThread(ConnectionInterruptedRunnable(this))
    }

    override fun onError(err: Int) {
        // While toasts are suppressed, no record is sent, but the error runnable is posted either
        // way.
        if (!call.isToastSuppressed) {
            // The duration is the talk time only once ringing has ended, and a call that is still
            // ringing reports 0.
            call.reportCallFinished(
                2,
                4,
                System.currentTimeMillis(),
                if (!call.isRinging) call.talkSeconds else 0,
                call.callStatus
            )
        }
        call.postToMainThread(ErrorRunnable(this))
    }

    override fun onUserOffline(uid: Int) {
        call.postToMainThread(UserOfflineRunnable(this, uid))
    }

    override fun onLeaveChannel(seconds: Int) {
        // The flags are updated first, so any code that reads them sees the call as ending.
        call.joined = false
        call.leaving = true
        if (call.talkTimer != null) {
            call.talkTimer?.dispose()
        }
        // An answered call stores a message made of the call-time label followed by
        // formatDuration(seconds), using the peer's id as both ids, and then reports the real
        // number of seconds.
        if (!call.isRinging) {
            val content: TextMessage = TextMessage.obtain(
                MyApplication.context
                    .getString(R.string.social_action_message_call_time) + call.formatDuration(seconds.toLong())
            )
            call.insertMessage(
                "/AudioTalk",
                content,
                call.voiceInfo.id.toString(),
                call.voiceInfo.id.toString()
            )
            call.reportCallFinished(
                2,
                4,
                System.currentTimeMillis(),
                seconds,
                call.callStatus
            )
        } else {
            // A call that never got past ringing inserts no message and reports zero seconds.
            call.reportCallFinished(
                2,
                4,
                System.currentTimeMillis(),
                0,
                call.callStatus
            )
        }
        // This call is made directly, not posted, so it runs on whichever thread delivers
        // onLeaveChannel.
        call.view?.finishCall()
    }

    override fun onConnectionLost() {
        Log.d(TAG, "通信 连接丢失回调")
        call.postToMainThread(ConnectionLostRunnable(this))
    }
}
