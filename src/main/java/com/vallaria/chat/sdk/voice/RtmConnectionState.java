/*
 * Named integer codes for the RTM connection states; the private constructor stops instances, so
 * the class only holds constants.
 */
package com.vallaria.chat.sdk.voice;

/**
 * The RTM connection states that ClientListener.onConnectionStateChanged reports.
 */
public final class RtmConnectionState {
    public static final int DISCONNECTED = 1;
    public static final int CONNECTING = 2;
    public static final int CONNECTED = 3;
    public static final int RECONNECTING = 4;
    public static final int ABORTED = 5;

    private RtmConnectionState() {
    }
}
