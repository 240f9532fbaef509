package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AutoLinkTextView;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * Stand-in for RongCloud IMKit's text row (outside SDK), written for this app: a row holding one
 * AutoLinkTextView with the message's text, at the right for sent messages, with "Read" under a
 * read one.
 */
public class TextMessageItemProvider extends MessageProvider<TextMessage> {

    public TextMessageItemProvider() {
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // The row is built in code with no bubble background, where RongCloud's provider inflates
        // its own item layout and gives sent and received messages different bubbles.
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.addView(new AutoLinkTextView(context));
        row.addView(new TextView(context));
        return row;
    }

    @Override
    public void bindView(View v, int position, TextMessage content, UIMessage data) {
        LinearLayout row = (LinearLayout) v;
        boolean sent = data.getMessageDirection() == Message.MessageDirection.SEND;
        row.setGravity(sent ? Gravity.END : Gravity.START);
        ((TextView) row.getChildAt(0)).setText(data.getTextMessageContent());
        TextView state = (TextView) row.getChildAt(1);
        state.setText(data.getSentStatus() == Message.SentStatus.READ ? "Read" : "");
        state.setVisibility(sent && data.getSentStatus() == Message.SentStatus.READ ? View.VISIBLE : View.GONE);
    }

    @Override
    public Spannable getContentSummary(Context context, TextMessage content) {
        return content == null || content.getContent() == null ? null : new SpannableString(content.getContent());
    }
}
