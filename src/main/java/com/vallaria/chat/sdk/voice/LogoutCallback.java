package com.vallaria.chat.sdk.voice;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import log.util.core.LogUtil;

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
        LogUtil.log("RTM rtmClient退出登录成功", new Object[0]);
    }

    @Override
    public void onFailure(ErrorInfo errorInfo) {
        LogUtil.log("RTM rtmClient退出登录失败 errorInfo ： " + errorInfo.toString(), new Object[0]);
    }
}
