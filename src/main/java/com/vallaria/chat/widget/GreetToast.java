/*
 * Shows a short toast and returns it.
 */
package com.vallaria.chat.widget;

import android.content.Context;
import android.widget.Toast;

import com.vallaria.chat.R;

/**
 * The toast shown when a greeting has been sent; callers may cancel the returned toast early.
 */
public class GreetToast {

    public static Toast show(Context context) {
        return show(context, null, context.getString(R.string.greet_sent));
    }

    public static Toast show(Context context, String title, String text) {
        // With a title the toast reads as two lines, title above text; a null title leaves the
        // text alone, so (null, "Hi") shows just "Hi".
        String message = title == null ? text : title + "\n" + text;
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }
}
