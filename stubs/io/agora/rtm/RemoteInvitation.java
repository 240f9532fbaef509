package io.agora.rtm;

/**
 * Stand-in for Agora RTM's incoming call invitation (outside SDK), written for this app: caller,
 * channel, content, and the response that goes back with accept or refuse.
 */
public class RemoteInvitation {
    private final String callerId;
    private final String channelId;
    private final String content;
    private String response;
    final LocalInvitation local;
    final RtmCallManager callerManager;
    final RtmCallManager calleeManager;
    /**
     * The SDK's RemoteInvitation reports getState(); this class keeps only this internal ended
     * flag.
     */
    boolean ended;

    RemoteInvitation(String callerId, LocalInvitation local, RtmCallManager callerManager, RtmCallManager calleeManager) {
        this.callerId = callerId;
        this.channelId = local.getChannelId();
        this.content = local.getContent();
        this.local = local;
        this.callerManager = callerManager;
        this.calleeManager = calleeManager;
    }

    public String getCallerId() {
        return callerId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getContent() {
        return content;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
