/*
 * Inflates the default status layout once and keeps its loading and empty-place views.
 * setCustomStatusView can swap both for a screen's own pair, and the show and hide methods then
 * toggle whichever pair is current.
 */
package com.vallaria.chat.widget.loadingview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.vallaria.chat.R;

/**
 * Holds the overlay that a screen lays over its content: a loading view and an empty-place view
 * (no data, or load failed), each shown on demand. The overlay itself lets touches through while
 * both are hidden.
 */
public class LoadStatusViewHolder {

    private final FrameLayout root;
    private View loadingView;
    private View emptyPlaceView;

    public LoadStatusViewHolder(Context context) {
        // Inflated without a parent, so the caller must add get() to its own hierarchy, and the
        // root's layout params come from that add.
        root = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.layout_load_status, null);
        loadingView = root.findViewById(R.id.ll_loading);
        emptyPlaceView = root.findViewById(R.id.ll_empty_place);
    }

    public void setCustomStatusView(IStatusView statusView) {
        // The default children are removed so only the custom pair remains; both are hidden before
        // being added, so a swap never shows a status by itself.
        root.removeAllViews();
        loadingView = statusView.getLoadingView();
        emptyPlaceView = statusView.getEmptyPlaceView();
        loadingView.setVisibility(View.GONE);
        emptyPlaceView.setVisibility(View.GONE);
        root.addView(loadingView);
        root.addView(emptyPlaceView);
    }

    public View get() {
        return root;
    }

    public View showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        return loadingView;
    }

    public void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    public View showEmptyPlaceView() {
        emptyPlaceView.setVisibility(View.VISIBLE);
        return emptyPlaceView;
    }

    public void hideEmptyPlaceView() {
        emptyPlaceView.setVisibility(View.GONE);
    }
}
