package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.MessageProvider;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for RongCloud IMKit's message list adapter (outside SDK), written for this app: each
 * row is drawn by the provider registered for its content type, or as a plain line of its summary.
 */
public class MessageListAdapter extends BaseAdapter {
    private final Context context;
    private final List<UIMessage> messages = new ArrayList<>();

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    public void add(UIMessage message) {
        messages.add(message);
    }

    public void clear() {
        messages.clear();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows show no portrait, name or time, unlike IMKit's adapter, which wraps each provider view
     * in a frame with them.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UIMessage message = messages.get(position);
        MessageProvider<?> key = RongIM.getProvider(message.getContent());
        View view = convertView;
        if (view == null || view.getTag() != key) {
            view = key != null ? key.newView(context, parent) : newPlainView();
            view.setTag(key);
        }
        bindView(view, position, message);
        return view;
    }

    private View newPlainView() {
        LinearLayout row = new LinearLayout(context);
        row.addView(new TextView(context));
        return row;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void bindView(View view, int position, UIMessage message) {
        MessageProvider provider = RongIM.getProvider(message.getContent());
        if (provider != null) {
            provider.bindView(view, position, message.getContent(), message);
            return;
        }
        LinearLayout row = (LinearLayout) view;
        row.setGravity(message.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START);
        ((TextView) row.getChildAt(0)).setText(RongIM.getSummary(context, message.getContent()));
    }
}
