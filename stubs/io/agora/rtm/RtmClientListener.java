package io.agora.rtm;

import java.util.Map;

/**
 * Stand-in for Agora RTM's client listener (outside SDK), written for this app. Connection states:
 * 1 disconnected, 2 connecting, 3 connected, 4 reconnecting, 5 aborted.
 */
public interface RtmClientListener {
    void onConnectionStateChanged(int state, int reason);

    void onMessageReceived(RtmMessage message, String peerId);

    void onTokenExpired();

    void onPeersOnlineStatusChanged(Map<String, Integer> status);
}
