package f.i.a;

import android.util.Log;

/**
 * Stand-in for the outside logger that the app calls as k_2: a (debug), c (info) and e (error),
 * written through android.util.Log.
 */
public final class k_2 {

    private static final String TAG = "VallariaChat";

    private k_2() {
    }

    public static void a(String msg) {
        Log.d(TAG, msg);
    }

    public static void c(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
