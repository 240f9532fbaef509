/*
 * A focusable PopupWindow whose builder collects the activity, layout and size; the constructor
 * inflates the layout once and keeps its root, so getItemView finds rows in that same inflated
 * tree.
 */
package com.vallaria.chat.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup menu built from a layout: Builder(activity).setContentView(layout).setwidth/setheight
 * .build(), then getItemView(id) for its rows. A tap outside closes it.
 */
public class CustomPopupWindow extends PopupWindow {

    private final View contentView;

    private CustomPopupWindow(Builder builder) {
        // The last argument makes the window focusable; the layout is inflated with no parent, so
        // the size comes only from the builder's width and height.
        super(LayoutInflater.from(builder.activity).inflate(builder.layoutId, null), builder.width, builder.height, true);
        contentView = getContentView();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public View getItemView(@IdRes int id) {
        return contentView.findViewById(id);
    }

    public static class Builder {
        private final Activity activity;
        /**
         * Stays 0 until setContentView is called, and build inflates whatever value is here, so
         * setContentView must come before build.
         */
        private int layoutId;
        /**
         * Unset sizes stay wrap content, so the popup takes the size of its content.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentView(@LayoutRes int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setwidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setheight(int height) {
            this.height = height;
            return this;
        }

        public CustomPopupWindow build() {
            return new CustomPopupWindow(this);
        }
    }
}
