/*
 * Reports the RTM login result to the shared RtmClientManager: success turns its logged-in flag
 * on, while failure only logs and may raise the manager's retry counter.
 */
package com.vallaria.chat.sdk.voice;

import android.util.Log;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

/**
 * RTM client登录的结果回调
 */
class LoginCallback implements ResultCallback<Void> {

    private static final String TAG = "VallariaChat";

    final RtmClientManager manager;

    LoginCallback(RtmClientManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Void aVoid) {
        // Only success touches the flag, so after a failed first login isLoggedIn still returns
        // false.
        manager.setLoggedIn(true);
        Log.i(TAG, "RTM rtmCliet登录成功");
    }

    @Override
    public void onFailure(ErrorInfo errorInfo) {
        // The counter is capped: five failures with code 5 take it from 0 to 5, later ones leave
        // it there, and other codes never change it.
        if (errorInfo.getErrorCode() == 5 && manager.retryCount < 5) {
            manager.retryCount++;
        }
        Log.e(TAG, "RTM rtmCliet登录失败 errorInfo ： " + errorInfo.toString());
    }
}
