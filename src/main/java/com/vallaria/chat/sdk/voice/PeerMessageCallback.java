package com.vallaria.chat.sdk.voice;

import f.i.a.k_2;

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
        k_2.c("RTM SUCCESS 向指定用户发送点对点消息或点对点的离线消息");
    }

    @Override
    public void onFailure(ErrorInfo errorInfo) {
        k_2.e("RTM onFailure 向指定用户发送点对点消息或点对点的离线消息");

    }
}
