/*
 * Lacks the item click and long-click callbacks that IMKit providers implement.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for the base of RongCloud IMKit's item providers (outside SDK), written for this app: a
 * provider makes and binds the row of one content type and writes its summary for the
 * conversation list. RongIM.registerMessageTemplate maps it by its ProviderTag.
 */
public abstract class MessageProvider<T extends MessageContent> {

    public abstract View newView(Context context, ViewGroup group);

    public abstract void bindView(View v, int position, T content, UIMessage data);

    public abstract Spannable getContentSummary(Context context, T content);
}
