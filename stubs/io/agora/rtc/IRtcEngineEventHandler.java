package io.agora.rtc;

/**
 * Stand-in for Agora RTC's event handler (outside SDK), written for this app: the voice channel
 * events that RtcEngine reports.
 */
public abstract class IRtcEngineEventHandler {

    /** Call statistics: seconds since joining, and the users in the channel (this one included). */
    public static class RtcStats {
        /**
         * Only two of the SDK's many call statistics are kept here.
         */
        public int totalDuration;
        public int users;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onConnectionInterrupted() {
    }

    public void onConnectionLost() {
    }

    public void onError(int err) {
    }
}
