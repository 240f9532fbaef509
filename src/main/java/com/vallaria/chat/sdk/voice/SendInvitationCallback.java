/*
 * Logs the result of sending the caller's prepared invitation through
 * RtmClientManager.sendLocalInvitation; neither outcome clears the stored local invitation, so a
 * later cancel still acts on it.
 */
package com.vallaria.chat.sdk.voice;

import android.util.Log;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

/**
 * 主叫方发送语音通话邀请回调
 */
class SendInvitationCallback implements ResultCallback<Void> {

    final RtmClientManager manager;

    SendInvitationCallback(RtmClientManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Void aVoid) {
        Log.i("AgoraRtmClientManager", "sendLocalInvitation  呼叫邀请成功");
    }

    @Override
    public void onFailure(ErrorInfo errorInfo) {
        Log.e("AgoraRtmClientManager", "sendLocalInvitation  呼叫邀请失败");
    }
}
