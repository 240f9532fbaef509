package com.vallaria.chat.sdk.voice;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import f.i.a.k_2;

/**
 * Logout results are only logged. Neither callback uses the manager.
 */
class LogoutCallback implements ResultCallback<Void> {
    final RtmClientManager manager;

    LogoutCallback(RtmClientManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Void aVoid) {
        k_2.c("RTM rtmClient退出登录成功");
    }

    @Override
    public void onFailure(ErrorInfo errorInfo) {
        k_2.c("RTM rtmClient退出登录失败 errorInfo ： " + errorInfo.toString());
    }
}
