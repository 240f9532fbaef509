package com.vallaria.chat.sdk.voice;

import core.util.log.AppLog;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

/**
 * 发送点对点消息给指定用户的回调
 */
class PeerMessageCallback implements ResultCallback<Void> {

    final RtmClientManager manager;

    PeerMessageCallback(RtmClientManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Void aVoid) {
        AppLog.info("RTM SUCCESS 向指定用户发送点对点消息或点对点的离线消息", new Object[0]);
    }

    @Override
    public void onFailure(ErrorInfo errorInfo) {
        AppLog.error("RTM onFailure 向指定用户发送点对点消息或点对点的离线消息", new Object[0]);

    }
}
