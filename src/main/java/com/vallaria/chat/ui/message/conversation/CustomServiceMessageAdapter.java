/*
 * Customizes the conversation message list in two ways before the base adapter does its work. add
 * drops any message whose extra JSON carries an extratype of inputting_message or
 * input_recall_message, so such status messages never enter the list. bindView handles text
 * messages from one fixed sender shown to a non-VIP user: text containing the common-questions
 * string is swapped for a default custom-service string before binding.
 */
package com.vallaria.chat.ui.message.conversation;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.vallaria.chat.R;
import com.vallaria.chat.app.UserData;
import com.vallaria.chat.sdk.im.policy.MessageUtil;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomServiceMessageAdapter extends MessageListAdapter {
    private Context mContext;

    public CustomServiceMessageAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void add(UIMessage uiMessage) {
        if (isInputStatusMessage(MessageUtil.getMessageExtra(uiMessage.getMessage()))) {
            return;
        }
        super.add(uiMessage);
    }

    @Override
    protected void bindView(View view, int position, UIMessage message) {
        if (TextUtils.equals(message.getSenderUserId(), "KEFU149881665023342") && !UserData.isVip()) {
            MessageContent messageContent = message.getContent();
            if (messageContent instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) messageContent;
                String content = textMessage.getContent();
                if (!TextUtils.isEmpty(content) && content.contains(mContext.getString(R.string.chat_common_questions))) {
                    // The content object itself is changed, so the replacement stays on the
                    // message after this bind.
                    textMessage.setContent(mContext.getString(R.string.chat_message_custom_service_default));
                }
            }
        }

        super.bindView(view, position, message);
    }

    private boolean isInputStatusMessage(String ext) {
        // A null or empty extra means an ordinary message, so it is kept.
        if (TextUtils.isEmpty(ext)) {
            return false;
        }

        try {
            JSONObject jsonObject = new JSONObject(ext);
            // isNull is true for both a missing key and a JSON null, so either falls through to
            // false; malformed JSON is logged and also yields false.
            if (!jsonObject.isNull("extratype")) {
                String extraType = jsonObject.optString("extratype");
                return TextUtils.equals(extraType, "inputting_message") ||
                        TextUtils.equals(extraType, "input_recall_message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
