package io.agora.rtm;

/**
 * Stand-in for Agora RTM's outgoing call invitation (outside SDK), written for this app: callee,
 * channel, content, and the callee's response.
 */
public class LocalInvitation {
    /**
     * No invitation state is kept here, while the SDK's LocalInvitation also reports getState().
     */
    private final String calleeId;
    private String channelId;
    private String content;
    private String response;
    RemoteInvitation remote;

    LocalInvitation(String calleeId) {
        this.calleeId = calleeId;
    }

    public String getCalleeId() {
        return calleeId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getResponse() {
        return response;
    }

    void setResponse(String response) {
        this.response = response;
    }
}
