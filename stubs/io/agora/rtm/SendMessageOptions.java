package io.agora.rtm;

/**
 * Stand-in for Agora RTM's send options (outside SDK), written for this app: offline delivery is
 * not kept, so a message reaches online peers only.
 */
public class SendMessageOptions {
    public boolean enableOfflineMessaging;
}
