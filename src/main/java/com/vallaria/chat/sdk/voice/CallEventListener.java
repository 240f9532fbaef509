/*
 * Receives RTM call-invitation events. It relays local invitation events, and remote refusal and
 * cancellation, to AgoraRtmlEngineManager. An incoming invitation is refused with a busy response
 * when the user is busy or already on the voice-call screen. Otherwise it is stored on the manager
 * as the pending invitation and opens either SingleVoiceActivityStream or the live-call flow,
 * depending on an isPlugin key in its JSON content.
 */
package com.vallaria.chat.sdk.voice;

import android.app.Activity;
import android.content.ContextWrapper;
import android.util.Log;

import com.boblive.host.utils.AgoraRtmlEngineManager;
import com.boblive.host.utils.HostCommUtils;
import com.google.gson.Gson;
import com.vallaria.chat.app.MyApplication;
import com.vallaria.chat.helper.ActivityStack;
import com.vallaria.chat.helper.GenderHelper;
import com.vallaria.chat.live.LiveCallManager;
import com.vallaria.chat.model.bean.CallUserInfo;
import com.vallaria.chat.ui.voice.SingleVoiceActivityStream;

import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.RtmCallEventListener;

import org.json.JSONException;
import org.json.JSONObject;

class CallEventListener implements RtmCallEventListener {

    private static final String TAG = "VallariaChat";

    /**
     * The owner whose pending-invitation field and refuse call this listener uses.
     */
    final RtmClientManager manager;

    CallEventListener(RtmClientManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLocalInvitationReceivedByPeer(LocalInvitation localInvitation) {
        // Each local-invitation callback passes the invitation's channel id on, except
        // cancellation, which passes nothing.
        Log.i("AgoraRtmClientManager", "onLocalInvitationReceivedByPeer");
        AgoraRtmlEngineManager.getInstance().onLocalInvitationReceivedByPeer(localInvitation.getChannelId());
    }

    @Override
    public void onLocalInvitationFailure(LocalInvitation localInvitation, int errorCode) {
        Log.i("AgoraRtmClientManager", "onLocalInvitationAccepted  errorCode == " + errorCode);
        AgoraRtmlEngineManager.getInstance().onLocalInvitationFailure(localInvitation.getChannelId(), errorCode);
        Log.i("AgoraRtmClientManager", "onLocalInvitationFailure");
    }

    @Override
    public void onLocalInvitationAccepted(LocalInvitation localInvitation, String response) {
        AgoraRtmlEngineManager.getInstance().onLocalInvitationAccepted(localInvitation.getChannelId());
        Log.i("AgoraRtmClientManager", "onLocalInvitationAccepted  response == " + response);
    }

    @Override
    public void onLocalInvitationCanceled(LocalInvitation localInvitation) {
        AgoraRtmlEngineManager.getInstance().onLocalInvitationCanceled();
        Log.i("AgoraRtmClientManager", "onLocalInvitationCanceled");
    }

    @Override
    public void onLocalInvitationRefused(LocalInvitation localInvitation, String response) {
        Log.i("AgoraRtmClientManager", "onLocalInvitationAccepted  response == " + response);
        AgoraRtmlEngineManager.getInstance().onLocalInvitationRefused(localInvitation.getChannelId(), response);
    }

    @Override
    public void onRemoteInvitationReceived(RemoteInvitation remoteInvitation) {
        Log.i("AgoraRtmClientManager",
                "收到一个呼叫邀请  channelId :" + remoteInvitation.getChannelId() + "  callerId : " + remoteInvitation.getCallerId() + "  getContent :"
                        + remoteInvitation.getContent());
        Log.i(TAG, "onInviteReceived : channelID=" + remoteInvitation.getChannelId() + ",account=" + remoteInvitation.getCallerId() + ",extra="
                + remoteInvitation.getContent());
        try {
            // The busy check runs on the raw top activity, which may be null, before the
            // application-context fallback below.
            Activity topActivity = ActivityStack.getInstance().getTopActivity();
            ContextWrapper context = topActivity;
            // An incoming call while SingleVoiceActivityStream is on top is refused as busy
            // whatever GenderHelper reports.
            if (GenderHelper.isBusy(topActivity) || context instanceof SingleVoiceActivityStream) {
                JSONObject object = new JSONObject();
                // The busy refusal carries {"isBusy":"1"} as its response text.
                object.put("isBusy", "1");
                remoteInvitation.setResponse(object.toString());
                manager.refuseRemoteInvitation(remoteInvitation);
                return;
            }
            // Stored before the content is parsed, then cleared again if parsing fails.
            manager.remoteInvitation = remoteInvitation;
            // 音视频来电
            if (context == null) {
                // The application context is used only when the stack has no top activity.
                context = MyApplication.context;
            }
            JSONObject ext_text = null;
            try {
                ext_text = new JSONObject(remoteInvitation.getContent());
            } catch (JSONException e) {
                e.printStackTrace();
                // Content that isn't JSON opens no call screen, so the invitation is refused and
                // not kept as the pending one.
                manager.remoteInvitation = null;
                manager.refuseRemoteInvitation(remoteInvitation);
                return;
            }
            // Without isPlugin, Gson reads the content as a CallUserInfo, and the call screen
            // opens as an incoming call (direction 1001) with the invitation's channel and caller.
            // With isPlugin, the caller id is recorded, HostCommUtils is disabled, and
            // LiveCallManager gets the parsed JSON.
            if (!ext_text.has("isPlugin")) {
                Log.i(TAG, "add: onInviteReceived  extra:" + remoteInvitation.getContent());
                CallUserInfo callUserInfo = new Gson().fromJson(remoteInvitation.getContent(), CallUserInfo.class);
                SingleVoiceInfo voiceInfo = new SingleVoiceInfo();
                voiceInfo.setCallType(callUserInfo.getCallType());
                voiceInfo.setDirection(SingleVoiceInfo.CallDirection.CALL_IN.getValue());
                voiceInfo.setChannelId(remoteInvitation.getChannelId());
                voiceInfo.setCallerId(remoteInvitation.getCallerId());
                SingleVoiceActivityStream.start(context, voiceInfo, callUserInfo, 0);
            } else {
                HostCommUtils.getInstance().setLastCallingUserId(remoteInvitation.getCallerId());
                HostCommUtils.getInstance().setDisable();
                LiveCallManager.getInstance().startCall(context, remoteInvitation.getChannelId(), ext_text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after normal handling and after a caught exception, but not after the busy
        // refusal or the refusal of content that isn't JSON, which return early.
        AgoraRtmlEngineManager.getInstance().onRemoteInvitationReceived();
    }

    @Override
    public void onRemoteInvitationAccepted(RemoteInvitation remoteInvitation) {
        Log.i("AgoraRtmClientManager", "onRemoteInvitationAccepted");
    }

    @Override
    public void onRemoteInvitationRefused(RemoteInvitation remoteInvitation) {
        Log.i("AgoraRtmClientManager", "onRemoteInvitationRefused");
        AgoraRtmlEngineManager.getInstance().onRemoteInvitationRefused();
    }

    @Override
    public void onRemoteInvitationCanceled(RemoteInvitation remoteInvitation) {
        Log.i("AgoraRtmClientManager", "onRemoteInvitationCanceled");
        AgoraRtmlEngineManager.getInstance().onRemoteInvitationCanceled(remoteInvitation.getChannelId());
    }

    /**
     * Only logged; the engine manager is not told.
     */
    @Override
    public void onRemoteInvitationFailure(RemoteInvitation remoteInvitation, int errorCode) {
        Log.i("AgoraRtmClientManager", "onRemoteInvitationFailure");
    }
}
