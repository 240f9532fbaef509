/*
 * Receives signalling callbacks about call invitations and passes the ones that change the call to
 * the presenter, mostly as runnables posted to the main thread. Receipt by the peer, local
 * cancellation, remote refusal and incoming invitations are only logged. Refusals and failures are
 * checked against the current session's channel, either here or inside the posted runnable.
 */
package com.vallaria.chat.ui.voice

import android.text.TextUtils
import android.util.Log
import com.boblive.host.utils.AgoraRtmlEngineManager

private const val TAG = "VallariaChat"

class RtmSignalListener constructor(
    val call: VoiceCallPresenter
) : AgoraRtmlEngineManager.OnRtmSignalEngineListener {
    override fun onRemoteInvitationRefused() {
        Log.d(TAG, "拒绝呼叫邀请成功")
    }

    override fun onLocalInvitationReceivedByPeer(ch: String?) {
        Log.d(TAG, "被叫已收到呼叫邀请。")
    }

    override fun onLocalInvitationFailure(ch: String?, err: Int) {
        Log.d(TAG, "呼叫邀请进程失败")
        // The channel check happens inside the runnable, so every failure is posted.
        call.postToMainThread(InviteFailedRunnable(this, ch))
    }

    override fun onLocalInvitationCanceled() {
        Log.d(TAG, "呼叫邀请已被取消")
    }

    override fun onLocalInvitationAccepted(ch: String?) {
        Log.d(TAG, "请求通话邀请被接受")
        // An acceptance with a null channel is dropped, because joining needs a channel name.
        ch?.let {
            call.postToMainThread(InviteAcceptedRunnable(this, ch))
        }
    }

    override fun onLocalInvitationRefused(ch: String?, resp: String?) {
        Log.d(TAG, "对方拒绝邀请")
        if (TextUtils.equals(call.callSession.channel, ch)) {
            call.postToMainThread(InviteRefusedRunnable(this))
            // The report is made right away on the callback thread, apart from the posted
            // runnable. A refusal uses codes 2 and 3, where the other finish paths use 2 and 4.
            call.reportCallFinished(
                2,
                3,
                System.currentTimeMillis(),
                0,
                call.callStatus
            )
        }
    }

    override fun onRemoteInvitationCanceled(ch: String?) {
        Log.d(TAG, "主叫已取消呼叫邀请")
        // Filtering by channel happens inside the runnable, so every remote cancellation is
        // posted.
        call.postToMainThread(RemoteCancelRunnable(this, ch))
    }

    override fun onRemoteInvitationReceived() {
        Log.d(TAG, "收到一个呼叫邀请")
    }
}
