package io.rong.imlib.model;

/**
 * Stand-in for RongCloud IM's message content base (outside SDK), written for this app: each
 * content type names the object name it travels under.
 */
public abstract class MessageContent {

    public abstract String getObjectName();
}
