package com.vallaria.chat.sdk.voice;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import f.i.a.k_2;

class TokenRenewCallback implements ResultCallback<Void> {
    final RtmClientManager manager;

    TokenRenewCallback(RtmClientManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Void aVoid) {
        // Sets again the flag that ClientListener.onTokenExpired cleared.
        manager.setLoggedIn(true);
        k_2.c("RTM 更新TOKEN 成功");
    }

    @Override
    public void onFailure(ErrorInfo errorInfo) {
        // Failure is only logged, and the flag keeps its value.
        k_2.c("RTM 更新TOKEN 失败 errorInfo ： " + errorInfo.toString());
    }
}
