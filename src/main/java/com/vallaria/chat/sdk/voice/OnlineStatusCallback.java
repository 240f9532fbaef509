/*
 * Adapts the result of an RTM peer online-status query: the map from peer id to online flag, or
 * the error, goes unchanged to the caller's callback and is then logged.
 */
package com.vallaria.chat.sdk.voice;

import android.util.Log;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

import java.util.Map;

class OnlineStatusCallback implements ResultCallback<Map<String, Boolean>> {
    final RtmClientManager manager;
    final ResultCallback callback;

    OnlineStatusCallback(RtmClientManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Map<String, Boolean> map) {
        // The caller's callback runs first, so if it throws, the log line is skipped.
        callback.onSuccess(map);
        Log.i("AgoraRtmClientManager", "RTM 查询用户在线状态" + map.toString());
    }

    @Override
    public void onFailure(ErrorInfo errorInfo) {
        callback.onFailure(errorInfo);
        Log.e("RTM 查询用户在线状态", errorInfo.toString());
    }
}
