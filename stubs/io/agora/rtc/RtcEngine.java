package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Agora RTC's engine (outside SDK), written for this app. No audio is carried: the
 * engines of this process that join a channel name meet there, and each hears of the others' joins
 * and departures. Join and leave are reported at once; call stats every two seconds on the main
 * thread while in the channel.
 */
public class RtcEngine {
    private static final Map<String, List<RtcEngine>> channels = new ConcurrentHashMap<>();
    private static final int STATS_INTERVAL_MS = 2000;
    private static RtcEngine current;

    private final IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable statsTick = this::reportStats;
    private String channel;
    private int uid;
    private long joinedAt;
    private boolean muted;
    private boolean speakerphone;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("no app id");
        }
        current = new RtcEngine(handler);
        return current;
    }

    public static synchronized void destroy() {
        if (current != null) {
            current.leave(false);
            current = null;
        }
    }

    /**
     * The profile is ignored and 0 is returned, while the SDK applies the profile to the channel.
     */
    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean speakerphone) {
        this.speakerphone = speakerphone;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphone;
    }

    public int muteLocalAudioStream(boolean muted) {
        this.muted = muted;
        return 0;
    }

    public boolean isLocalAudioMuted() {
        return muted;
    }

    /** Joins with a token; a call without one, or while in a channel, is refused (-2, -17). */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        // A null or empty token is refused here, while the SDK accepts a null token for projects
        // that use no certificate.
        if (token == null || token.isEmpty() || channelName == null || channelName.isEmpty()) {
            return -2;
        }
        if (channel != null) {
            return -17;
        }
        List<RtcEngine> members;
        synchronized (channels) {
            members = channels.get(channelName);
            if (members == null) {
                members = new ArrayList<>();
                channels.put(channelName, members);
            }
            members = new ArrayList<>(members);
            channels.get(channelName).add(this);
        }
        channel = channelName;
        // A uid of 0 stays 0 here, whereas the SDK assigns the user a uid and reports it in
        // onJoinChannelSuccess.
        uid = optionalUid;
        joinedAt = SystemClock.elapsedRealtime();
        // These callbacks run at once on the calling thread, not later on the SDK's own callback
        // thread.
        handler.onJoinChannelSuccess(channelName, uid, 0);
        for (RtcEngine other : members) {
            handler.onUserJoined(other.uid, 0);
            other.handler.onUserJoined(uid, 0);
        }
        mainHandler.postDelayed(statsTick, STATS_INTERVAL_MS);
        return 0;
    }

    public int leaveChannel() {
        return leave(true) ? 0 : -3;
    }

    private boolean leave(boolean report) {
        if (channel == null) {
            return false;
        }
        mainHandler.removeCallbacks(statsTick);
        List<RtcEngine> others;
        synchronized (channels) {
            List<RtcEngine> members = channels.get(channel);
            members.remove(this);
            others = new ArrayList<>(members);
            if (members.isEmpty()) {
                channels.remove(channel);
            }
        }
        IRtcEngineEventHandler.RtcStats stats = stats(others.size() + 1);
        channel = null;
        for (RtcEngine other : others) {
            other.handler.onUserOffline(uid, Constants.USER_OFFLINE_QUIT);
        }
        if (report) {
            handler.onLeaveChannel(stats);
        }
        return true;
    }

    private IRtcEngineEventHandler.RtcStats stats(int users) {
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        stats.users = users;
        return stats;
    }

    private void reportStats() {
        String name = channel;
        if (name == null) {
            return;
        }
        List<RtcEngine> members = channels.get(name);
        handler.onRtcStats(stats(members == null ? 1 : members.size()));
        mainHandler.postDelayed(statsTick, STATS_INTERVAL_MS);
    }
}
