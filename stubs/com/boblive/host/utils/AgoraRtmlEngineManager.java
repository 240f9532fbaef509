package com.boblive.host.utils;

import android.util.Log;

/**
 * Stand-in for the live-call host's signalling relay (outside SDK), written for this app: the app
 * hands it the RTM events, and it passes the invitation events to the listener that is set.
 */
public class AgoraRtmlEngineManager {
    private static final AgoraRtmlEngineManager instance = new AgoraRtmlEngineManager();
    private OnRtmSignalEngineListener listener;

    public interface OnRtmSignalEngineListener {
        void onLocalInvitationReceivedByPeer(String channelId);

        void onLocalInvitationFailure(String channelId, int errorCode);

        void onLocalInvitationAccepted(String channelId);

        void onLocalInvitationCanceled();

        void onLocalInvitationRefused(String channelId, String response);

        void onRemoteInvitationReceived();

        void onRemoteInvitationRefused();

        void onRemoteInvitationCanceled(String channelId);
    }

    public static AgoraRtmlEngineManager getInstance() {
        return instance;
    }

    public void setOnRtmSignalEngineListener(OnRtmSignalEngineListener listener) {
        this.listener = listener;
    }

    /** A peer message for the host; it keeps none. */
    public void onMessageReceived(String peerId, int type, String text) {
        Log.i("AgoraRtmlEngineManager", "message from " + peerId + ": " + text);
    }

    public void onLocalInvitationReceivedByPeer(String channelId) {
        if (listener != null) {
            listener.onLocalInvitationReceivedByPeer(channelId);
        }
    }

    public void onLocalInvitationFailure(String channelId, int errorCode) {
        if (listener != null) {
            listener.onLocalInvitationFailure(channelId, errorCode);
        }
    }

    public void onLocalInvitationAccepted(String channelId) {
        if (listener != null) {
            listener.onLocalInvitationAccepted(channelId);
        }
    }

    public void onLocalInvitationCanceled() {
        if (listener != null) {
            listener.onLocalInvitationCanceled();
        }
    }

    public void onLocalInvitationRefused(String channelId, String response) {
        if (listener != null) {
            listener.onLocalInvitationRefused(channelId, response);
        }
    }

    public void onRemoteInvitationReceived() {
        if (listener != null) {
            listener.onRemoteInvitationReceived();
        }
    }

    public void onRemoteInvitationRefused() {
        if (listener != null) {
            listener.onRemoteInvitationRefused();
        }
    }

    public void onRemoteInvitationCanceled(String channelId) {
        if (listener != null) {
            listener.onRemoteInvitationCanceled(channelId);
        }
    }
}
