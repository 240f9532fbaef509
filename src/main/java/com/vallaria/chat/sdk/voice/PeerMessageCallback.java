/*
 * Logs the result of a peer-to-peer text message sent through RtmClientManager.sendPeerMessage; a
 * new instance is made per message, and no result is passed back to the sender.
 */
package com.vallaria.chat.sdk.voice;

import android.util.Log;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

/**
 * 发送点对点消息给指定用户的回调
 */
class PeerMessageCallback implements ResultCallback<Void> {

    private static final String TAG = "VallariaChat";

    final RtmClientManager manager;

    PeerMessageCallback(RtmClientManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Void aVoid) {
        Log.i(TAG, "RTM SUCCESS 向指定用户发送点对点消息或点对点的离线消息");
    }

    @Override
    public void onFailure(ErrorInfo errorInfo) {
        Log.e(TAG, "RTM onFailure 向指定用户发送点对点消息或点对点的离线消息");

    }
}
