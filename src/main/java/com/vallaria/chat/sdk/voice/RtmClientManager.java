/*
 * Runs the app's single Agora RTM client for call signalling. init creates the client and its call
 * manager, and login signs in. The other methods send peer messages, query online status, and
 * create, send, cancel, accept or refuse invitations. Each SDK request gets a new callback holding
 * this manager, and results arrive later; LoginCallback sets the logged-in flag. Methods other
 * than init, login and logout assume init has succeeded.
 */
package com.vallaria.chat.sdk.voice;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmCallManager;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.SendMessageOptions;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Rtm 管理器
 */
public class RtmClientManager {

    private static final String TAG = "AgoraRtmClientManager";

    /**
     * Stays null until init succeeds; once it is set, init returns early, so a repeat call does
     * nothing.
     */
    private RtmClient client;                   // rtmClient sdk
    private RtmCallManager callManager;
    /**
     * Created once with the manager and attached again each time initCallManager runs.
     */
    private RtmCallEventListener callEventListener = new CallEventListener(this);      // rtmCallManager 事件监听
    private LocalInvitation mLocalInvitation;             // 本地主叫邀请
    /**
     * Package-private, so other classes in this package can read or replace it directly; storing a
     * new invitation drops the previous one.
     */
    RemoteInvitation remoteInvitation;           // 一个呼叫邀请，同时只有一个

    private boolean loggedIn = false;                // RTM login 状态
    private int connectionState = RtmConnectionState.DISCONNECTED;                // 当前通话状态

    /**
     * LoginCallback raises this on failures with code 5, up to a maximum of 5.
     */
    int retryCount = 0;

    private static RtmClientManager instance;

    public LocalInvitation getLocalInvitation() {
        return mLocalInvitation;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public RemoteInvitation getRemoteInvitation() {
        return remoteInvitation;
    }

    /**
     * Does nothing without a client; otherwise it fetches the call manager and attaches the
     * listener, which starts the flow of invitation events.
     */
    public void initCallManager() {
        if (client != null) {
            callManager = client.getRtmCallManager();
            callManager.setEventListener(callEventListener);
        }
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void logout() {
        if (client != null) {
            client.logout(new LogoutCallback(this));
        }
    }

    public void sendLocalInvitation() {
        callManager.sendLocalInvitation(mLocalInvitation, new SendInvitationCallback(this));
    }

    /**
     * Creates the shared manager lazily; checking again inside the lock keeps two threads from
     * both constructing it.
     */
    public static RtmClientManager getInstance() {
        if (instance == null) {
            synchronized (RtmClientManager.class) {
                if (instance == null) {
                    instance = new RtmClientManager();
                }
            }
        }
        return instance;
    }

    public void setRemoteInvitation(RemoteInvitation remoteInvitation) {
        this.remoteInvitation = remoteInvitation;
    }

    public void init(Context context) {
        if (client != null) {
            return;
        }
        try {
            client = RtmClient.createInstance(context, "YOUR_AGORA_APP_ID", new ClientListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            // Without a client there is nothing to set up; the next init tries again.
            return;
        }
        // The call manager is set up right after the client is created, so the invitation methods
        // work without a separate initCallManager call.
        initCallManager();
        // Points the SDK log at agoraRtmLog.txt in the external storage root; this needs the
        // client, so it comes after the early return on a failed creation.
        client.setLogFile(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "agoraRtmLog.txt");

    }

    /**
     * Puts the single id in a set because the SDK query takes a batch; the caller's callback gets
     * the result through an OnlineStatusCallback made here.
     */
    public void queryPeerOnline(String peerId, ResultCallback<Map<String, Boolean>> callback) {
        Set<String> peers = new HashSet<>();
        peers.add(peerId);
        client.queryPeersOnlineStatus(peers, new OnlineStatusCallback(this, callback));
    }

    public void refuseRemoteInvitation(final RemoteInvitation remoteInvitation) {
        callManager.refuseRemoteInvitation(remoteInvitation, new RefuseInvitationCallback(this));
    }

    /**
     * Sends plain text with default options; the outcome is only logged by PeerMessageCallback, so
     * the caller learns nothing about delivery.
     */
    public void sendPeerMessage(String peerId, String imMsg) {
        RtmMessage message = client.createMessage();
        message.setText(imMsg);
        SendMessageOptions options = new SendMessageOptions();
        client.sendMessageToPeer(peerId, message, options, new PeerMessageCallback(this));
    }

    /**
     * Needs init to have run so that callManager exists; it replaces any earlier local invitation,
     * and later send and cancel calls then act on the new one.
     */
    public void createLocalInvitation(String calleeId, String channelId, String content) {
        // 创建主叫邀请并将邀请的用户 (calleeId) 设置为通话的接收用户
        mLocalInvitation = callManager.createLocalInvitation(calleeId);

        // 设置邀请的频道号码
        mLocalInvitation.setChannelId(channelId);

        // 添加邀请附言内容
        mLocalInvitation.setContent(content);

    }

    /**
     * 被叫方接受一个通话邀请
     *
     * @param remoteInvitation 远端邀请
     */
    public void acceptRemoteInvitation(RemoteInvitation remoteInvitation) {
        callManager.acceptRemoteInvitation(remoteInvitation, new AcceptInvitationCallback(this));
    }


    /**
     * 主叫方取消发送的语音通话邀请
     */
    public void cancelLocalInvitation() {
        callManager.cancelLocalInvitation(mLocalInvitation, new CancelInvitationCallback(this));
    }


    public void login(final String token, String rtmId) {

        Log.i(TAG, "登录Rtm  agora_id = " + rtmId);
        // Without a client only the log line above runs; an exception while starting the request
        // is printed and swallowed, and loggedIn stays as it was.
        if (client != null) {
            try {
                client.login(token, rtmId, new LoginCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void renewToken(String rtmToken) {
        Log.i(TAG, "更新token");

        // Unlike login there is no null check, so calling this before init throws.
        client.renewToken(rtmToken, new TokenRenewCallback(this));
    }

    public void setConnectionState(int state) {
        connectionState = state;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setLocalInvitation(LocalInvitation localInvitation) {
        this.mLocalInvitation = localInvitation;
    }

}
