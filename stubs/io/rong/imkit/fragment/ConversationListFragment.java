package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.List;

/**
 * Stand-in for RongCloud IMKit's conversation list (outside SDK), written for this app: one row per
 * in-process conversation, pinned ones first, showing the partner's name and the summary that the
 * registered provider writes for the latest message; a tap opens the conversation.
 */
public class ConversationListFragment extends Fragment {
    private Uri uri;
    private ArrayAdapter<Conversation> adapter;
    private final Runnable refresh = this::refresh;

    /**
     * The uri is stored but never read, so every conversation type is listed, where IMKit's
     * fragment takes the types to show from its query parameters.
     */
    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getContext());
        adapter = new ArrayAdapter<Conversation>(getContext(), android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                Conversation conversation = getItem(position);
                Message latest = conversation.getLatestMessage();
                ((TextView) row.findViewById(android.R.id.text1)).setText(title(conversation));
                ((TextView) row.findViewById(android.R.id.text2))
                        .setText(latest == null ? "" : RongIM.getSummary(getContext(), latest.getContent()));
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Conversation conversation = adapter.getItem(position);
            RongIM.getInstance().startConversation(getContext(), conversation.getConversationType(),
                    conversation.getTargetId(), title(conversation));
        });
        return list;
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

    private void refresh() {
        List<Conversation> list = RongIM.getInstance().getConversationList();
        adapter.clear();
        adapter.addAll(list);
    }

    private static String title(Conversation conversation) {
        UserInfo user = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
        return user != null && user.getName() != null ? user.getName() : conversation.getTargetId();
    }
}
