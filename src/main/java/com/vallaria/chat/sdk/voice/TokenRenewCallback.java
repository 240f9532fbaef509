package com.vallaria.chat.sdk.voice;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import log.util.core.LogUtil;

class TokenRenewCallback implements ResultCallback<Void> {
    final RtmClientManager manager;

    TokenRenewCallback(RtmClientManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Void aVoid) {
        // Resets to false the flag that ClientListener.onTokenExpired set to true.
        manager.setLoggedIn(false);
        LogUtil.log("RTM 更新TOKEN 成功", new Object[0]);
    }

    @Override
    public void onFailure(ErrorInfo errorInfo) {
        // Failure is only logged, and the flag keeps its value.
        LogUtil.log("RTM 更新TOKEN 失败 errorInfo ： " + errorInfo.toString(), new Object[0]);
    }
}
