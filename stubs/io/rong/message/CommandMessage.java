package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for RongCloud IM's command message (outside SDK), written for this app: a command name
 * and its data, not shown in the chat.
 */
public class CommandMessage extends MessageContent {
    private String name;
    private String data;

    public static CommandMessage obtain(String name, String data) {
        CommandMessage message = new CommandMessage();
        message.name = name;
        message.data = data;
        return message;
    }

    @Override
    public String getObjectName() {
        return "RC:CmdMsg";
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }
}
