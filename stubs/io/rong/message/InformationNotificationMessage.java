package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for RongCloud IM's notice message (outside SDK), written for this app: a line of
 * information shown in the chat.
 */
public class InformationNotificationMessage extends MessageContent {
    private String message;

    public static InformationNotificationMessage obtain(String message) {
        InformationNotificationMessage notice = new InformationNotificationMessage();
        notice.message = message;
        return notice;
    }

    @Override
    public String getObjectName() {
        return "RC:InfoNtf";
    }

    public String getMessage() {
        return message;
    }
}
