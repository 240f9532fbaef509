/*
 * A DialogFragment set up through chained setters before it is shown: onCreateView fills in the
 * title, moves the caller's view into the content frame and wires both buttons to onClick, which
 * reports to the callback and then dismisses.
 */
package com.vallaria.chat.widget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallaria.chat.R;

/**
 * A titled dialog around one content view, with Cancel and OK. Either button tells the callback
 * and closes the dialog.
 */
public class EditInfoDialog extends DialogFragment implements View.OnClickListener {

    public interface Callback {
        void onConfirm(DialogFragment fragment);

        void onCancle(DialogFragment fragment);
    }

    /**
     * Held as plain fields, not fragment arguments, so a fragment that the system recreates comes
     * back with them null.
     */
    private String title;
    private View contentView;
    private Callback callback;

    public EditInfoDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public EditInfoDialog setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public EditInfoDialog setOnclickListener(Callback callback) {
        this.callback = callback;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_edit_info, container, false);
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(title);
        if (contentView != null) {
            // A view can have only one parent, so it is detached first; this also lets the same
            // view be added again when the dialog's view is rebuilt.
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            ((FrameLayout) view.findViewById(R.id.fl_dialog_content)).addView(contentView);
        }
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_dialog_confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            // Only the two buttons use this listener, so any click that is not OK counts as
            // Cancel.
            if (v.getId() == R.id.tv_dialog_confirm) {
                callback.onConfirm(this);
            } else {
                callback.onCancle(this);
            }
        }
        // Dismissal follows the callback and happens even when no callback was set.
        dismiss();
    }
}
