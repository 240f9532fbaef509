package com.boblive.baselive.message;

import io.rong.imlib.model.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the live host's message dispatcher (outside SDK), written for this app: each
 * dispatched message, with its source code (-110 for RTM peer messages), goes to the handlers that
 * the host registered.
 */
public class MessageDispatcher {
    private static final MessageDispatcher instance = new MessageDispatcher();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    public interface Handler {
        void onMessage(Message message, int source);
    }

    public static MessageDispatcher getInstance() {
        return instance;
    }

    public void register(Handler handler) {
        handlers.add(handler);
    }

    public void unregister(Handler handler) {
        handlers.remove(handler);
    }

    public void dispatch(Message message, int source) {
        for (Handler handler : handlers) {
            handler.onMessage(message, source);
        }
    }
}
