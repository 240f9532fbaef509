package io.rong.imkit.model;

import android.text.SpannableStringBuilder;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/**
 * Stand-in for RongCloud IMKit's list item (outside SDK), written for this app: a message and the
 * text that its row shows, which providers may restyle.
 */
public class UIMessage {
    private final Message message;
    private SpannableStringBuilder textMessageContent;

    private UIMessage(Message message) {
        this.message = message;
    }

    public static UIMessage obtain(Message message) {
        return new UIMessage(message);
    }

    public Message getMessage() {
        return message;
    }

    public MessageContent getContent() {
        return message.getContent();
    }

    /** The row text of a text message, made once from its content; null for other contents. */
    public SpannableStringBuilder getTextMessageContent() {
        if (textMessageContent == null && message.getContent() instanceof TextMessage) {
            String text = ((TextMessage) message.getContent()).getContent();
            textMessageContent = new SpannableStringBuilder(text == null ? "" : text);
        }
        return textMessageContent;
    }

    public Message.MessageDirection getMessageDirection() {
        return message.getMessageDirection();
    }

    public long getSentTime() {
        return message.getSentTime();
    }

    public Message.SentStatus getSentStatus() {
        return message.getSentStatus();
    }

    public void setSentStatus(Message.SentStatus sentStatus) {
        message.setSentStatus(sentStatus);
    }

    public String getSenderUserId() {
        return message.getSenderUserId();
    }
}
