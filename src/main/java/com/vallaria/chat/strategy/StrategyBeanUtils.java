package com.vallaria.chat.strategy;

import com.google.gson.Gson;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandMessage;
import io.rong.message.TextMessage;

/**
 * Turns a stored strategy message into the IM message its sender sends.
 */
public class StrategyBeanUtils {

    private final Gson gson = new Gson();

    /**
     * A text (qType 1) with "{city}" read as the user's city, and with the reply options, if any,
     * in its extra (as a robot's question, fromtype_isrbt 1); or a command (qType 4) named by the
     * extratype of its JSON data. Received from userId at waitSecond, with the md5 as its id.
     */
    public Message strategyMessage2Message(StrategyMessage strategyMessage, String city) {
        MessageContent content;
        if (strategyMessage.getQType() == 4) {
            StrategyVideoCmdBean command = gson.fromJson(strategyMessage.getQTxt(), StrategyVideoCmdBean.class);
            content = CommandMessage.obtain(command.getExtratype(), strategyMessage.getQTxt());
        } else {
            TextMessage text = TextMessage.obtain(strategyMessage.getQTxt().replace("{city}", city == null ? "" : city));
            if (strategyMessage.getDBAList() != null && !strategyMessage.getDBAList().isEmpty()) {
                StrategyQABean question = new StrategyQABean();
                question.setExtratype("sayhello");
                question.setFromtype_isrbt(1);
                question.setReplaycontent(strategyMessage.getDBAList());
                text.setExtra(gson.toJson(question));
            }
            content = text;
        }
        Message message = new Message();
        // The md5 as the id keeps a message from being inserted twice
        message.setUId(strategyMessage.getMd5());
        message.setTargetId(strategyMessage.getUserId() + "");
        message.setConversationType(Conversation.ConversationType.PRIVATE);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSenderUserId(strategyMessage.getUserId() + "");
        message.setSentStatus(Message.SentStatus.SENT);
        message.setReceivedTime(strategyMessage.getWaitSecond() * 1000);
        message.setSentTime(strategyMessage.getWaitSecond() * 1000);
        message.setContent(content);
        return message;
    }
}
