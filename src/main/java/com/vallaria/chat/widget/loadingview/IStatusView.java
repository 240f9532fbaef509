/*
 * Supplies the two views that LoadStatusViewHolder.setCustomStatusView adds to its overlay, so
 * neither may already have a parent.
 */
package com.vallaria.chat.widget.loadingview;

import android.view.View;

/**
 * A screen's own status view: its loading and empty-place views, shown by LoadStatusViewHolder in
 * place of the default ones.
 */
public interface IStatusView {

    View getLoadingView();

    View getEmptyPlaceView();
}
