/*
 * Gives static access to RTM settings kept in shared preferences and starts the RtmClientManager
 * singleton and logs it in. Each getter reads its key with a default of null, 0 or false when
 * unset, and the matching setter writes the same key. login asks the server for a token and
 * account, stores both and passes them to the manager. Both init and login act only for VIP users,
 * and init also needs StatusChecker.isReady().
 */
package com.vallaria.chat.sdk.voice;

import android.content.Context;

import com.vallaria.chat.app.MyApplication;
import com.vallaria.chat.app.UserData;
import com.vallaria.chat.analytics.Analytics;
import com.vallaria.chat.common.StatusChecker;
import com.vallaria.chat.helper.PrefsUtil;
import com.vallaria.chat.helper.SimpleObserver;
import com.vallaria.chat.model.bean.RtmTokenBean;
import com.vallaria.chat.network.DataManager;

/**
 * 声网Agora
 * 
 */
public class AgoraUtil {
    public static final String KEY_IS_OPEN_AGORA = "isOpenAgora";
    public static final String KEY_IS_TALK_ACCOUNT = "talk_account";
    public static final String KEY_IS_AGORA_RTMTOKEN = "KEY_IS_AGORA_RTMTOKEN";
    public static final String KEY_IS_TALK_PAY_TIME_UNIT = "audio_talk_pay_timeunit"; // 时间单位
    public static final String KEY_IS_AUDIO_TALK_PAY_FCOIN = "audio_talk_pay_fcoin";// 每单位时间的飞币

    public static String getAgoraRtmToken() {
        return PrefsUtil.getString(MyApplication.context, KEY_IS_AGORA_RTMTOKEN, null);
    }

    public static void init(Context context) {
        if (StatusChecker.isReady() && UserData.isVip()) {
            RtmClientManager.getInstance().init(context);
        }
    }

    public static boolean isOnline() {
        // True only in the CONNECTED state; every other state counts as offline.
        return RtmClientManager.getInstance().getConnectionState() == RtmConnectionState.CONNECTED;
    }

    public static void login() {
        // Non-VIP users are neither tracked by analytics nor logged in.
        if (UserData.isVip()) {
            Analytics.Companion.getInstance().login();
            // The RTM token and account come from the server, are kept, and log the client in.
            DataManager.getInstance().getRtmToken().subscribe(new SimpleObserver<RtmTokenBean>() {
                @Override
                public void onNext(RtmTokenBean bean) {
                    // A ret other than 0 leaves the stored token and account untouched and skips
                    // the login.
                    if (bean.getRet() == 0) {
                        setAgoraRtmToken(bean.getRtm_token());
                        setTalkAccount(bean.getRtm_account());
                        RtmClientManager.getInstance().login(bean.getRtm_token(), bean.getRtm_account());
                    }
                }
            });
        }
    }

    public static String getTalkAccount() {
        return PrefsUtil.getString(MyApplication.context, KEY_IS_TALK_ACCOUNT, null);
    }

    public static int getAudioTalkPayTimeUnit() {
        return PrefsUtil.getInt(MyApplication.context, KEY_IS_TALK_PAY_TIME_UNIT, 0);
    }

    public static int getAudioTalkPayFcoin() {
        return PrefsUtil.getInt(MyApplication.context, KEY_IS_AUDIO_TALK_PAY_FCOIN, 0);
    }

    /**
     * Off until setOpenAgora stores true.
     */
    public static boolean isOpenAgora() {
        return PrefsUtil.getBoolean(MyApplication.context, KEY_IS_OPEN_AGORA, false);
    }

    public static void setOpenAgora(boolean isOpen) {
        PrefsUtil.putBoolean(MyApplication.context, KEY_IS_OPEN_AGORA, isOpen);
    }

    public static void setAgoraRtmToken(String token) {
        PrefsUtil.putString(MyApplication.context, KEY_IS_AGORA_RTMTOKEN, token);
    }

    public static void setAudioTalkPayFcoin(int fcoin) {
        PrefsUtil.putInt(MyApplication.context, KEY_IS_AUDIO_TALK_PAY_FCOIN, fcoin);
    }

    public static void setAudioTalkPayTimeUnit(int timeUnit) {
        PrefsUtil.putInt(MyApplication.context, KEY_IS_TALK_PAY_TIME_UNIT, timeUnit);
    }

    public static void setTalkAccount(String talkAccount) {
        PrefsUtil.putString(MyApplication.context, KEY_IS_TALK_ACCOUNT, talkAccount);
    }
}
