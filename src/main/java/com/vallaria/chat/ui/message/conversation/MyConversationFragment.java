/*
 * Extends the conversation fragment so a host can intercept send, voice, resend and image-result
 * events through one listener. It also plugs in CustomServiceMessageAdapter as the message list
 * adapter. Each override asks the listener first and calls the base handling only when it returns
 * false.
 */
package com.vallaria.chat.ui.message.conversation;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.Message;

import java.util.LinkedHashMap;

public class MyConversationFragment extends ConversationFragment {

    private ToggleClickListener toggleClickListener;

    @Override
    public void onImageResult(LinkedHashMap<String, Integer> selectedListMap, boolean selectedOriginal) {
        // With no listener set, the base handling is skipped as well, so the event does nothing; a
        // true result from the listener also skips it.
        if(toggleClickListener != null && !toggleClickListener.onImageResult(selectedListMap, selectedOriginal)){
            super.onImageResult(selectedListMap, selectedOriginal);
        }
    }

    @Override
    public void onSendToggleClick(View v, String text) {
        if(toggleClickListener != null && !toggleClickListener.onSendToggleClick(v, text)){
            super.onSendToggleClick(v, text);
        }
    }

    @Override
    public void onVoiceInputToggleTouch(View v, MotionEvent event) {
        if(toggleClickListener != null && !toggleClickListener.onVoiceInputToggleTouch(v, event)){
            super.onVoiceInputToggleTouch(v, event);
        }
    }

    @Override
    public void onResendItemClick(Message message) {
        if(toggleClickListener != null && !toggleClickListener.onResendItemClick(message)){
            super.onResendItemClick(message);
        }
    }

    /**
     * Each method returns true when it has handled the event, or false to let the fragment's
     * default run.
     */
    public interface ToggleClickListener {
        boolean onSendToggleClick(View v, String text);

        boolean onVoiceInputToggleTouch(View v, MotionEvent event);

        boolean onResendItemClick(Message message);

        boolean onImageResult(LinkedHashMap<String, Integer> mSelectedListMap, boolean selectedOriginal);
    }

    public void setOnToggleClickListener(ToggleClickListener toggle) {
        // A replacement takes effect on the next event; null makes every intercepted event a
        // no-op.
        toggleClickListener = toggle;
    }


    @Override
    public MessageListAdapter onResolveAdapter(Context context) {
        return new CustomServiceMessageAdapter(context);
    }
}
