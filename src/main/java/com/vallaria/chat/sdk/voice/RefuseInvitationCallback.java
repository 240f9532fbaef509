/*
 * Logs the result of the callee declining a remote invitation through
 * RtmClientManager.refuseRemoteInvitation; whatever the outcome, the manager's stored remote
 * invitation is left as it was.
 */
package com.vallaria.chat.sdk.voice;

import android.util.Log;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

class RefuseInvitationCallback implements ResultCallback<Void> {
    final RtmClientManager manager;

    RefuseInvitationCallback(RtmClientManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Void aVoid) {
        Log.i("AgoraRtmClientManager", "RTM SUCCESS 被叫拒绝一个呼叫邀请");
    }

    @Override
    public void onFailure(ErrorInfo errorInfo) {
        Log.e("AgoraRtmClientManager", "RTM ERROR 被叫拒绝一个呼叫邀请 errorInfo ：" + errorInfo.toString());
    }
}
