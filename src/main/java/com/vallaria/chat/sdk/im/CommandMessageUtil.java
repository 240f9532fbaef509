package com.vallaria.chat.sdk.im;

import com.vallaria.chat.R;
import com.vallaria.chat.app.MyApplication;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Command messages of the strategy scripts: a partner's call (data: user_id, nickname, headimg,
 * call_type 1 voice or 2 video, call_time) is recorded in the conversation as a call the partner
 * cancelled, with the call icon of its type.
 */
public class CommandMessageUtil {

    public static void handleCommandMessage(Message message, CommandMessage command) {
        try {
            JSONObject data = new JSONObject(String.valueOf(command.getData()));
            JSONObject extra = new JSONObject();
            if (data.optInt("call_type") == 1) {
                extra.put("extratalk", "/talk");
            } else {
                extra.put("extracall", "/video");
            }
            TextMessage textMessage = TextMessage.obtain(MyApplication.context.getString(R.string.im_call_cancelled));
            textMessage.setExtra(extra.toString());
            RongIM.getInstance().insertIncomingMessage(message.getConversationType(), message.getTargetId(), message.getSenderUserId(),
                    message.getReceivedStatus(), textMessage, message.getSentTime(), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
