package io.rong.imlib.model;

/**
 * Stand-in for RongCloud IM's conversation (outside SDK), written for this app: one chat with a
 * target, kept in-process by RongIM, with its messages and its pinned flag.
 */
public class Conversation {

    public enum ConversationType {
        PRIVATE("private"), GROUP("group"), DISCUSSION("discussion"), PUBLIC_SERVICE("public_service"),
        APP_PUBLIC_SERVICE("app_public_service"), SYSTEM("system"), CUSTOMER_SERVICE("customer_service");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private final ConversationType conversationType;
    private final String targetId;
    private final java.util.List<Message> messages = new java.util.ArrayList<>();
    private boolean top;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    /** The messages in the order they were sent or received; the live list. */
    public java.util.List<Message> getMessages() {
        return messages;
    }

    /**
     * Gives the last stored Message, where IMKit's Conversation.getLatestMessage gives its
     * MessageContent.
     */
    public Message getLatestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }
}
