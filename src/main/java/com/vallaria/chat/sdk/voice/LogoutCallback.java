/*
 * Receives the outcome of an RTM logout and writes it to the log; neither branch changes
 * RtmClientManager's state or its logged-in flag.
 */
package com.vallaria.chat.sdk.voice;

import android.util.Log;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

class LogoutCallback implements ResultCallback<Void> {

    private static final String TAG = "VallariaChat";

    final RtmClientManager manager;

    LogoutCallback(RtmClientManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Void aVoid) {
        Log.i(TAG, "RTM rtmClient退出登录成功");
    }

    @Override
    public void onFailure(ErrorInfo errorInfo) {
        Log.i(TAG, "RTM rtmClient退出登录失败 errorInfo ： " + errorInfo.toString());
    }
}
