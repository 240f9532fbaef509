package com.vallaria.chat.sdk.im

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.vallaria.chat.app.UserData
import io.rong.imkit.RongIM
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.UserInfo
import io.rong.message.TextMessage

private const val TAG = "VallariaChat"

/**
 * The app's calls into RongCloud IM: the connection of the logged-in user, private text messages,
 * the latest messages of a conversation, the user-info cache and the conversation screen.
 */
object RongIMUtils {

    /**
     * Result of an IM call; onFail gets the error's text.
     */
    interface Callback<T> {
        fun onFail(msg: String?)

        fun onSuccess(data: T?)
    }

    /**
     * Connects the logged-in user with the rc token and rc user id that the login stored.
     */
    fun connect() {
        val user = UserData.getInstance()
        val rcId = if (TextUtils.isEmpty(user.rcUseId)) user.userId.toString() else user.rcUseId
        RongIM.getInstance().setCurrentUserInfo(UserInfo(rcId, user.name, Uri.parse(user.headUrl ?: "")))
        RongIM.connect(user.rctoken, object : RongIMClient.ResultCallback<String>() {
            override fun onSuccess(userId: String?) {
                Log.i(TAG, "IM connected: $userId")
            }

            override fun onError(errorCode: RongIMClient.ErrorCode) {
                Log.e(TAG, "IM connection failed: ${errorCode.message}")
            }
        })
    }

    fun disconnect() {
        RongIM.getInstance().disconnect()
    }

    /**
     * Users have numeric ids; service and system accounts (customer service and the like) don't.
     */
    fun isSystemId(id: String?): Boolean {
        return id?.toLongOrNull() == null
    }

    fun refreshUserInfo(userId: String, name: String?, portraitUri: Uri) {
        RongIM.getInstance().refreshUserInfoCache(UserInfo(userId, name, portraitUri))
    }

    fun setConversationToTop(type: Conversation.ConversationType, targetId: String) {
        RongIM.getInstance().setConversationToTop(type, targetId, true, null)
    }

    fun startConversation(context: Context, type: Conversation.ConversationType, targetId: String, title: String) {
        RongIM.getInstance().startConversation(context, type, targetId, title)
    }

    /**
     * The newest messages of the private conversation with targetId, newest first.
     */
    fun getLastestMsg(targetId: String?, count: Int, callback: Callback<List<Message>>) {
        if (targetId == null) {
            callback.onFail("no target")
            return
        }
        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, targetId, count,
            object : RongIMClient.ResultCallback<List<Message>>() {
                override fun onSuccess(messages: List<Message>?) {
                    callback.onSuccess(messages)
                }

                override fun onError(errorCode: RongIMClient.ErrorCode) {
                    callback.onFail(errorCode.message)
                }
            })
    }

    /**
     * Sends a private text message whose extra carries the JSON the receiving side reads.
     */
    fun sendTextMessage(targetId: String, content: String?, extra: String?, callback: Callback<Message>) {
        val textMessage = TextMessage.obtain(content)
        textMessage.extra = extra
        val message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, textMessage)
        RongIM.getInstance().sendMessage(message, null, null, object : IRongCallback.ISendMessageCallback {
            override fun onAttached(message: Message?) {
            }

            override fun onSuccess(message: Message?) {
                callback.onSuccess(message)
            }

            override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {
                callback.onFail(errorCode?.message)
            }
        })
    }
}
