/*
 * Plays the notification sound and vibrates, through one lazily created shared instance. sound()
 * uses the app's configured notification sound when it is set and non-empty, and otherwise the
 * system default. It plays that sound on a single MediaPlayer held in a field and reused across
 * calls. On completion or on any error the player is released and the field cleared, so the next
 * call builds a fresh one. vibrate() runs a fixed short double pulse once.
 */
package com.vallaria.chat.strategy;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;

import io.rong.common.RLog;
import io.rong.imkit.RongContext;

public class StrategyMessageNotificationManager {
    /**
     * Volatile so that the double-checked null test in getInstance sees a fully built instance
     * from other threads.
     */
    private static volatile  StrategyMessageNotificationManager mInstance;
    private StrategyMessageNotificationManager(){};
    public static StrategyMessageNotificationManager getInstance(){
        if(mInstance == null){
            synchronized (StrategyMessageNotificationManager.class){
                if(mInstance == null){
                    mInstance = new StrategyMessageNotificationManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Shared across calls; null means the next sound() must create a new player.
     */
    MediaPlayer mediaPlayer;

    public void sound() {

        Uri uri = null;

        uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        if (RongContext.getInstance().getNotificationSound() != null && !TextUtils.isEmpty(RongContext.getInstance().getNotificationSound().toString())) {

            uri = RongContext.getInstance().getNotificationSound();
        }

        try {
            // A player left from an earlier call is stopped and reset so that a new data source
            // can be set on it.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            } else {
                mediaPlayer = new MediaPlayer();
            }

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                public void onCompletion(MediaPlayer mp) {

                    if (mp != null) {

                        try {

                            mp.stop();
                            mp.reset();
                            mp.release();
                        } catch (Exception e) {

                            RLog.e("MessageNotificationManager", "sound", e);
                        }
                    }

                    // The field is cleared so that a later sound() creates a new player instead of
                    // touching the one just released.
                    if (mediaPlayer != null) {

                        mediaPlayer = null;
                    }
                }
            });

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mediaPlayer.setDataSource(RongContext.getInstance(), uri);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {

            RLog.e("MessageNotificationManager", "sound", e);

            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * 震动
     */
    public void vibrate() {

        // Starts at once, vibrates 200 ms, pauses 250 ms, then vibrates 200 ms; the -1 repeat
        // index plays the pattern only once.
        long[] pattern = {0, 200, 250, 200};

        Vibrator vibrator = (Vibrator) RongContext.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null)
            vibrator.vibrate(pattern, -1);
    }

}
