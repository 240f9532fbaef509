package io.agora.rtm;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Agora RTM's client (outside SDK), written for this app. There is no signalling
 * server here: the clients of this process that are logged in reach each other by user id, for
 * online state, peer messages and call invitations (RtmCallManager). Events are delivered at once
 * on the calling thread.
 */
public class RtmClient {
    static final Map<String, RtmClient> online = new ConcurrentHashMap<>();

    final RtmClientListener listener;
    private final RtmCallManager callManager = new RtmCallManager(this);
    String userId;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("no app id");
        }
        return new RtmClient(listener);
    }

    public RtmCallManager getRtmCallManager() {
        return callManager;
    }

    /**
     * The path is ignored and 0 is returned, while the SDK writes its log to that file.
     */
    public int setLogFile(String path) {
        return 0;
    }

    public void login(String token, String userId, ResultCallback<Void> callback) {
        // A null or empty token is refused here, while the SDK accepts a null token when the
        // project uses no certificate.
        if (token == null || token.isEmpty() || userId == null || userId.isEmpty()) {
            fail(callback, 3, "invalid token or user id");
            return;
        }
        if (this.userId != null) {
            fail(callback, 8, "already logged in");
            return;
        }
        listener.onConnectionStateChanged(2, 1);
        RtmClient previous = online.put(userId, this);
        if (previous != null && previous != this) {
            previous.userId = null;
            previous.listener.onConnectionStateChanged(5, 7);
        }
        this.userId = userId;
        listener.onConnectionStateChanged(3, 2);
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public void logout(ResultCallback<Void> callback) {
        if (userId != null) {
            online.remove(userId, this);
            userId = null;
            listener.onConnectionStateChanged(1, 8);
        }
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    /**
     * The new token is neither stored nor checked; success only needs a login.
     */
    public void renewToken(String token, ResultCallback<Void> callback) {
        if (userId == null || token == null || token.isEmpty()) {
            fail(callback, 102, "not logged in or no token");
        } else if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public void queryPeersOnlineStatus(Set<String> peerIds, ResultCallback<Map<String, Boolean>> callback) {
        if (userId == null) {
            fail(callback, 102, "not logged in");
            return;
        }
        Map<String, Boolean> result = new HashMap<>();
        for (String peer : peerIds) {
            result.put(peer, online.containsKey(peer));
        }
        callback.onSuccess(result);
    }

    public RtmMessage createMessage() {
        return new RtmMessage();
    }

    public void sendMessageToPeer(String peerId, RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback) {
        RtmClient peer = online.get(peerId);
        if (userId == null) {
            fail(callback, 102, "not logged in");
            return;
        }
        if (peer == null) {
            fail(callback, 3, "peer unreachable");
            return;
        }
        RtmMessage copy = new RtmMessage();
        copy.setText(message.getText());
        peer.listener.onMessageReceived(copy, userId);
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    static void fail(ResultCallback<?> callback, int code, String description) {
        if (callback != null) {
            callback.onFailure(new ErrorInfo(code, description));
        }
    }
}
