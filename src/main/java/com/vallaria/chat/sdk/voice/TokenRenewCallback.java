/*
 * Receives the result of an RTM token renewal: success marks the manager logged in again, and
 * failure only logs, so the flag stays false after an expiry.
 */
package com.vallaria.chat.sdk.voice;

import android.util.Log;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

class TokenRenewCallback implements ResultCallback<Void> {

    private static final String TAG = "VallariaChat";

    final RtmClientManager manager;

    TokenRenewCallback(RtmClientManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Void aVoid) {
        // Sets again the flag that ClientListener.onTokenExpired cleared.
        manager.setLoggedIn(true);
        Log.i(TAG, "RTM 更新TOKEN 成功");
    }

    @Override
    public void onFailure(ErrorInfo errorInfo) {
        Log.i(TAG, "RTM 更新TOKEN 失败 errorInfo ： " + errorInfo.toString());
    }
}
