package com.vallaria.chat.sdk.voice;

import f.i.a.k_2;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

/**
 * RTM client登录的结果回调
 */
class LoginCallback implements ResultCallback<Void> {

    final RtmClientManager manager;

    LoginCallback(RtmClientManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Void aVoid) {
        manager.setLoggedIn(true);
        k_2.c("RTM rtmCliet登录成功");
    }

    @Override
    public void onFailure(ErrorInfo errorInfo) {
        if (errorInfo.getErrorCode() == 5 && manager.retryCount < 5) {
            manager.retryCount++;
        }
        k_2.e("RTM rtmCliet登录失败 errorInfo ： " + errorInfo.toString());
    }
}
