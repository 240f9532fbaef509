package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;

/**
 * Stand-in for RongCloud IMKit's context (outside SDK), written for this app: the application
 * context that RongIM.init keeps.
 */
public class RongContext extends ContextWrapper {
    private static RongContext instance;

    RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        instance = new RongContext(context.getApplicationContext());
    }

    public static RongContext getInstance() {
        return instance;
    }

    /** The app sets no sound of its own, so the system's is used. */
    public Uri getNotificationSound() {
        return null;
    }
}
