/*
 * Events that VoiceEngineEventHandler forwards from the RTC engine, carrying only the needed
 * values; VoiceEngine.init also sends onError(-1) when creation fails.
 */
package com.vallaria.chat.sdk.voice;

/**
 * 语音引擎的声网事件回调
 */
public interface VoiceCallback {

    void onUserJoined();

    void onRejoinChannelSuccess(String channel);

    void onUserOffline(int reason);

    void onConnectionLost();

    void onJoinChannelSuccess(String channel);

    void onLeaveChannel(int totalDuration);

    void onRtcStats(int users);

    void onConnectionInterrupted();

    void onError(int err);
}
