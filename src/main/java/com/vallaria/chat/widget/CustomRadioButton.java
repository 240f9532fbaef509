/*
 * Draws a radio button that shifts its canvas when it has a left or right compound drawable, so
 * the text and drawable are drawn as one horizontally centered group.
 */
package com.vallaria.chat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

public class CustomRadioButton extends AppCompatRadioButton {
    public CustomRadioButton(Context context) {
        super(context);
    }


    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public CustomRadioButton(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Index 0 is the left drawable. Example: width 300, text 100, drawable 40 and padding 10
        // give a 150-pixel group, shifted right by (300 - 150) / 2 = 75.
        Drawable drawleft = getCompoundDrawables()[0];
        if (drawleft != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float drawablePadding = getCompoundDrawablePadding();
            float drawableWidth = drawleft.getIntrinsicWidth();
            float bodyWidth = textWidth + drawableWidth + drawablePadding;
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        }

        Drawable drawright = getCompoundDrawables()[2];
        if (drawright != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float drawablePadding = getCompoundDrawablePadding();
            float drawableWidth = drawright.getIntrinsicWidth();
            float bodyWidth = textWidth + drawableWidth + drawablePadding;
            // Right padding shrinks the content area to the group's width, and the translate below
            // then centers that area.
            setPadding(0, 0, (int) (getWidth() - bodyWidth), 0);
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }
}
