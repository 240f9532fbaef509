/*
 * Adapts Agora's IRtcEngineEventHandler to VoiceCallback, forwarding each event with only the
 * value the app needs. It also acts on the VoiceEngine that owns it: it marks the engine joined
 * and unmutes on join, and it leaves the channel when the connection is lost.
 */
package com.vallaria.chat.sdk.voice;

import io.agora.rtc.IRtcEngineEventHandler;

class VoiceEngineEventHandler extends IRtcEngineEventHandler {

    final VoiceEngine voiceEngine;
    final VoiceCallback callback;

    VoiceEngineEventHandler(VoiceEngine voiceEngine, VoiceCallback callback) {
        this.voiceEngine = voiceEngine;
        this.callback = callback;
    }

    @Override
    public void onConnectionInterrupted() {
        callback.onConnectionInterrupted();
    }

    @Override
    public void onConnectionLost() {
        // Leaves the channel first, so the leave has already been requested by the time the
        // callback runs.
        voiceEngine.engine.leaveChannel();
        callback.onConnectionLost();
    }

    @Override
    public void onError(int err) {
        callback.onError(err);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        voiceEngine.joined = true;
        // Unmutes on every join, which undoes any muteLocalAudio(true) made before the join
        // completed.
        voiceEngine.engine.muteLocalAudioStream(false);
        callback.onJoinChannelSuccess(channel);
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        callback.onLeaveChannel(stats.totalDuration);
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        callback.onRejoinChannelSuccess(channel);
    }

    @Override
    public void onRtcStats(RtcStats stats) {
        callback.onRtcStats(stats.users);
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        callback.onUserJoined();
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        callback.onUserOffline(reason);
    }
}
