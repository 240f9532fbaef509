package io.rong.imlib;

/**
 * Stand-in for RongCloud IM's client types (outside SDK), written for this app: the result
 * callback and the error codes that the in-process IM reports.
 */
public class RongIMClient {

    /**
     * Only three codes here; IMKit's ErrorCode has many more.
     */
    public enum ErrorCode {
        NOT_CONNECTED(30001, "not connected"),
        TOKEN_INCORRECT(31004, "token incorrect"),
        PARAMETER_ERROR(33003, "parameter error");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }
}
