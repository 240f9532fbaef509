/*
 * Sends a greeting text to a user when the greeting feature is on, then tidies up the private
 * conversation with that user. Greeting, message lookup and removal all run through asynchronous
 * callbacks, so the cleanup always runs after the send attempt has finished. The send result does
 * not matter: success and failure both lead to the same check. The check looks at recent messages
 * and drops the conversation when no reply shows up.
 */
package com.vallaria.chat.sdk.im.policy

import com.vallaria.chat.core.AppInitializer
import com.vallaria.chat.helper.SimpleObserver
import com.vallaria.chat.model.bean.SayHelloBean
import com.vallaria.chat.sdk.im.RongIMUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

class IMPolicy {

    companion object {

        /**
         * 如果是非好友关系，给对方发完1个消息后，删除对话
         */
        fun deleteConversationIfNotContact(targetId: String) {
            // Asks for only the two newest messages, which is enough to tell whether anything
            // besides the greeting exists.
            RongIMUtils.getLastestMsg(targetId, 2, object : RongIMUtils.Callback<List<Message>> {
                // A failed lookup removes nothing, so the conversation stays.
                override fun onFail(msg: String?) {
                }

                override fun onSuccess(data: List<Message>?) {
                    // Example: the greeting was sent with no reply, so the list has 1 message and
                    // the conversation is removed. After a reply the list has 2, so it is kept. A
                    // null list is treated like an empty one.
                    if (data == null || data.size <= 1) {
                        // 去除会话，对方可能没有回复消息
                        Observable.just(targetId)
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : SimpleObserver<String>() {
                                    override fun onNext(t: String) {
                                        // Removal goes through the main thread, and its outcome is
                                        // not observed.
                                        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, t, null)
                                    }
                                })
                    }
                }
            })
        }

        fun sendGreetPolicyMsg(targetId: String, data: SayHelloBean) {
            // With greetings off, nothing is sent and no cleanup happens.
            if (!AppInitializer.isGreetOpen()) return

            RongIMUtils.sendTextMessage(targetId, data.hello_content, data.content_extra, object : RongIMUtils.Callback<Message> {
                override fun onFail(msg: String?) {
                    // Runs the cleanup even when sending fails.
                    deleteConversationIfNotContact(targetId)
                }

                override fun onSuccess(t: Message?) {
                    deleteConversationIfNotContact(targetId)
                }

            })
        }
    }
}
