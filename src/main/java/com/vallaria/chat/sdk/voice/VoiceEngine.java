/*
 * Wraps one Agora RtcEngine for a voice call. init creates it in communication mode with audio
 * kept off the speakerphone, and joinChannel signs a token and enters a channel. Engine events
 * reach the app through VoiceEngineEventHandler, which also sets joined and unmutes on a
 * successful join. While engine is null, every method except destroy quietly does nothing.
 */
package com.vallaria.chat.sdk.voice;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.vallaria.chat.app.UserData;
import com.vallaria.chat.sdk.voice.signing.RequestSigner;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;

import java.util.Random;

/**
 * 语音通话引擎
 */
public class VoiceEngine {

    /**
     * Set to true by VoiceEngineEventHandler on a successful join; none of the code shown sets it
     * back to false.
     */
    boolean joined;
    RtcEngine engine;

    public static VoiceEngine create() {
        return new VoiceEngine();
    }

    public VoiceEngine() {
    }

    public void leaveChannel() {
        if (engine != null) {
            engine.leaveChannel();
        }
    }

    public VoiceEngine init(Context context, @NonNull VoiceCallback callback) {
        try {
            engine = RtcEngine.create(context, "YOUR_AGORA_APP_ID",
                    new VoiceEngineEventHandler(this, callback));
            engine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
            engine.setDefaultAudioRoutetoSpeakerphone(false);
        } catch (Exception e) {
            e.printStackTrace();
            // Without an engine the call can't go on: the caller ends it as on an engine error.
            callback.onError(-1);
        }
        return this;
    }

    public void muteLocalAudio(boolean mute) {
        if (engine != null) {
            engine.muteLocalAudioStream(mute);
        }
    }

    public void joinChannel(String channel) {
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        // Seconds since the epoch, cast to int, signed together with a random int; for example,
        // 1,234,567,890 ms gives 1,234,567.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        int randomInt = new Random().nextInt();
        long userId = UserData.getInstance().getUserId();
        // The token stays empty if signing throws, and the join below is then skipped without any
        // callback.
        String token = "";
        try {
            token = RequestSigner.signAcs("YOUR_AGORA_APP_ID", "YOUR_AGORA_APP_CERTIFICATE",
                    channel, timestamp, randomInt, userId, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(token) && engine != null) {
            // The long user id is cast to int for the uid, so values outside the int range wrap;
            // for example, 4,294,967,297 becomes 1.
            engine.joinChannel(token, channel, "", (int) userId);
        }
    }

    public void setSpeakerphoneEnabled(boolean enabled) {
        if (engine != null) {
            engine.setEnableSpeakerphone(enabled);
        }
    }

    public void destroy() {
        // Goes through the static RtcEngine.destroy, so it runs even when init never created an
        // engine.
        RtcEngine.destroy();
    }
}
