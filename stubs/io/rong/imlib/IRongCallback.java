package io.rong.imlib;

import io.rong.imlib.model.Message;

/**
 * Stand-in for RongCloud IM's callback interfaces (outside SDK), written for this app.
 */
public interface IRongCallback {

    interface ISendMessageCallback {
        /** The message is stored locally, before it is sent. */
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
