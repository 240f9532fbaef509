/*
 * Adds nothing to ScrollView: both constructors only pass through, and the second is the one used
 * when the view is inflated from XML.
 */
package com.vallaria.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The profile's scroll view; the screen scrolls it back to the top for each new profile.
 */
public class BetterScrollView extends ScrollView {

    public BetterScrollView(Context context) {
        super(context);
    }

    public BetterScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
