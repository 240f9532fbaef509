package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * Stand-in for RongCloud IMKit's conversation (outside SDK), written for this app: the messages of
 * the conversation named by the activity's rong://<package>/conversation/<type>?targetId= data,
 * drawn by the adapter that onResolveAdapter gives, and an input line whose send button calls
 * onSendToggleClick. There is no voice recorder here.
 */
public class ConversationFragment extends Fragment {
    private MessageListAdapter adapter;
    private EditText input;
    private Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
    private String targetId;
    private final Runnable refresh = this::refresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri data = getActivity() == null ? null : getActivity().getIntent().getData();
        if (data != null) {
            targetId = data.getQueryParameter("targetId");
            for (Conversation.ConversationType t : Conversation.ConversationType.values()) {
                if (t.getName().equals(data.getLastPathSegment())) {
                    type = t;
                }
            }
        }
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(context);
        adapter = onResolveAdapter(context);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(context);
        input = new EditText(context);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("Send");
        send.setOnClickListener(v -> onSendToggleClick(v, input.getText().toString()));
        bar.addView(send);
        root.addView(bar);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIM.getInstance().addOnChangeListener(refresh);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIM.getInstance().removeOnChangeListener(refresh);
    }

    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    public void onSendToggleClick(View v, String text) {
        if (text == null || text.trim().isEmpty() || targetId == null) {
            return;
        }
        RongIM.getInstance().sendMessage(Message.obtain(targetId, type, TextMessage.obtain(text)), null, null, null);
        input.setText("");
    }

    /** Sends each picked image. */
    public void onImageResult(LinkedHashMap<String, Integer> selectedListMap, boolean selectedOriginal) {
        for (String path : selectedListMap.keySet()) {
            Uri uri = Uri.fromFile(new File(path));
            RongIM.getInstance().sendMessage(Message.obtain(targetId, type, ImageMessage.obtain(uri, uri)), null, null, null);
        }
    }

    /**
     * Empty body: no voice is recorded, where IMKit's fragment records and sends a voice message
     * while the button is held.
     */
    public void onVoiceInputToggleTouch(View v, MotionEvent event) {
    }

    public void onResendItemClick(Message message) {
        RongIM.getInstance().sendMessage(message, null, null, null);
    }

    private void refresh() {
        if (adapter == null) {
            return;
        }
        adapter.clear();
        for (Message message : RongIM.getInstance().getMessages(type, targetId)) {
            adapter.add(UIMessage.obtain(message));
        }
        adapter.notifyDataSetChanged();
    }
}
