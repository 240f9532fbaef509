package io.agora.rtm;

/**
 * Stand-in for Agora RTM's peer message (outside SDK), written for this app: a text.
 */
public class RtmMessage {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
