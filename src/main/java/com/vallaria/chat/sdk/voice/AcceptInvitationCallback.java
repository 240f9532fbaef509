/*
 * Logs the outcome of the callee accepting a remote call invitation;
 * RtmClientManager.acceptRemoteInvitation makes a new instance for each call, and neither result
 * changes any manager state.
 */
package com.vallaria.chat.sdk.voice;

import android.util.Log;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

/**
 * 被叫方接受语音通话邀请回调
 */
class AcceptInvitationCallback implements ResultCallback<Void> {

    final RtmClientManager manager;

    AcceptInvitationCallback(RtmClientManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Void aVoid) {
        Log.i("AgoraRtmClientManager", "RTM SUCCESS 接受主叫邀请");
    }

    @Override
    public void onFailure(ErrorInfo errorInfo) {
        Log.e("AgoraRtmClientManager", "RTM ERROR 接受主叫邀请 :" + errorInfo.toString());
    }
}
