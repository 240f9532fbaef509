package io.rong.common;

import android.util.Log;

/**
 * Stand-in for RongCloud IM's logger (outside SDK), written for this app: writes through
 * android.util.Log.
 */
public final class RLog {
    private RLog() {
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
