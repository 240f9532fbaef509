/*
 * Logs the result of the caller cancelling its own outgoing invitation;
 * RtmClientManager.cancelLocalInvitation passes a new instance each time, and neither result
 * changes the stored local invitation.
 */
package com.vallaria.chat.sdk.voice;

import android.util.Log;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

/**
 * 主叫方取消语音邀请的回调
 */
class CancelInvitationCallback implements ResultCallback<Void> {

    final RtmClientManager manager;

    CancelInvitationCallback(RtmClientManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Void aVoid) {
        Log.i("AgoraRtmClientManager", "RTM SUCCESS 主叫方取消呼叫");
    }

    @Override
    public void onFailure(ErrorInfo errorInfo) {
        Log.e("AgoraRtmClientManager", "RTM ERROR 主叫方取消呼叫  errorInfo： " + errorInfo.toString());

    }
}
