package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.MessageProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for RongCloud IMKit's entry point (outside SDK), written for this app. There is no IM
 * server here: the connection is taken from the user's rc token, and conversations and messages
 * are kept in this process (send, insert incoming, latest messages, remove, pin to top). The
 * fragments of this package show them through the registered item providers.
 */
public class RongIM {
    private static final RongIM instance = new RongIM();
    private static final Map<Class<?>, MessageProvider<?>> providers = new ConcurrentHashMap<>();

    private final List<Conversation> conversations = new ArrayList<>();
    private final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String token;
    private UserInfo currentUserInfo;
    private int nextMessageId = 1;

    public static RongIM getInstance() {
        return instance;
    }

    /**
     * Keeps only the application context, unlike IMKit's init, which also reads the app key from
     * the manifest and sets up its IM service.
     */
    public static void init(Context context) {
        RongContext.init(context);
    }

    /** Draws the content type named by the provider's ProviderTag with it. */
    public static void registerMessageTemplate(MessageProvider<?> provider) {
        providers.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    public static MessageProvider<?> getProvider(MessageContent content) {
        return content == null ? null : providers.get(content.getClass());
    }

    /** The conversation-list line of a content: its provider's summary, or a plain one. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static CharSequence getSummary(Context context, MessageContent content) {
        MessageProvider provider = getProvider(content);
        if (provider != null) {
            return provider.getContentSummary(context, content);
        }
        if (content instanceof ImageMessage) {
            return "[Image]";
        } else if (content instanceof VoiceMessage) {
            return "[Voice] " + ((VoiceMessage) content).getDuration() + "\"";
        } else if (content instanceof InformationNotificationMessage) {
            return ((InformationNotificationMessage) content).getMessage();
        } else if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        } else if (content instanceof CommandMessage) {
            return "";
        }
        return "";
    }

    /** Connects with the user's rc token; the current user is the one setCurrentUserInfo named. */
    public static void connect(String token, RongIMClient.ResultCallback<String> callback) {
        if (token == null || token.isEmpty()) {
            instance.token = null;
            callback.onError(RongIMClient.ErrorCode.TOKEN_INCORRECT);
            return;
        }
        instance.token = token;
        callback.onSuccess(instance.getCurrentUserId());
    }

    /**
     * Only clears the token, where IMKit closes its connection to the server.
     */
    public void disconnect() {
        token = null;
    }

    public boolean isConnected() {
        return token != null;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
        refreshUserInfoCache(userInfo);
    }

    public String getCurrentUserId() {
        return currentUserInfo == null ? null : currentUserInfo.getUserId();
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
        notifyChanged();
    }

    /** Opens the conversation screen that the app registers for rong://<package>/conversation/<type>. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("conversation")
                .appendPath(type.getName()).appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Nothing goes over a network: the message is stored here and marked SENT if connect stored a
     * token, else FAILED, and the callback runs at once on the calling thread, where IMKit reports
     * the outcome after the server answers; pushContent and pushData are ignored, while IMKit
     * hands them to its push service.
     */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(getCurrentUserId());
        message.setSentTime(System.currentTimeMillis());
        message.setSentStatus(Message.SentStatus.SENDING);
        store(message);
        if (callback != null) {
            callback.onAttached(message);
        }
        message.setSentStatus(isConnected() ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        notifyChanged();
        if (callback == null) {
            return;
        }
        if (isConnected()) {
            callback.onSuccess(message);
        } else {
            callback.onError(message, RongIMClient.ErrorCode.NOT_CONNECTED);
        }
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId, Message.ReceivedStatus receivedStatus,
                                      MessageContent content, RongIMClient.ResultCallback<Message> callback) {
        insertIncomingMessage(type, targetId, senderUserId, receivedStatus, content, System.currentTimeMillis(), callback);
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId, Message.ReceivedStatus receivedStatus,
                                      MessageContent content, long sentTime, RongIMClient.ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderUserId);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setReceivedStatus(receivedStatus);
        message.setSentTime(sentTime);
        message.setReceivedTime(System.currentTimeMillis());
        message.setSentStatus(Message.SentStatus.SENT);
        store(message);
        notifyChanged();
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    /** The newest messages first, at most count of them. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count, RongIMClient.ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        synchronized (conversations) {
            Conversation conversation = find(type, targetId);
            if (conversation != null) {
                List<Message> messages = conversation.getMessages();
                for (int i = messages.size() - 1; i >= 0 && result.size() < count; i--) {
                    result.add(messages.get(i));
                }
            }
        }
        callback.onSuccess(result);
    }

    /**
     * Drops the conversation together with its messages, whereas IMKit's removeConversation keeps
     * the stored messages.
     */
    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (conversations) {
            removed = conversations.remove(find(type, targetId));
        }
        notifyChanged();
        if (callback != null) {
            callback.onSuccess(removed);
        }
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, RongIMClient.ResultCallback<Boolean> callback) {
        synchronized (conversations) {
            Conversation conversation = find(type, targetId);
            if (conversation == null) {
                conversation = new Conversation(type, targetId);
                conversations.add(conversation);
            }
            conversation.setTop(isTop);
        }
        notifyChanged();
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    /** Pinned conversations first, then the one with the newest message. */
    public List<Conversation> getConversationList() {
        List<Conversation> list;
        synchronized (conversations) {
            list = new ArrayList<>(conversations);
        }
        Collections.sort(list, (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1) : Long.compare(time(b), time(a)));
        return list;
    }

    /** Copies of the messages of a conversation, oldest first. */
    public List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        synchronized (conversations) {
            Conversation conversation = find(type, targetId);
            return conversation == null ? new ArrayList<>() : new ArrayList<>(conversation.getMessages());
        }
    }

    /** Runs the listener on the main thread after each change. */
    public void addOnChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public void removeOnChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    private static long time(Conversation conversation) {
        Message latest = conversation.getLatestMessage();
        return latest == null ? 0 : latest.getSentTime();
    }

    private Conversation find(Conversation.ConversationType type, String targetId) {
        for (Conversation conversation : conversations) {
            if (conversation.getConversationType() == type && java.util.Objects.equals(conversation.getTargetId(), targetId)) {
                return conversation;
            }
        }
        return null;
    }

    /** Adds a new message to its conversation; a resent one is already there. */
    private void store(Message message) {
        if (message.getMessageId() != 0) {
            return;
        }
        synchronized (conversations) {
            Conversation conversation = find(message.getConversationType(), message.getTargetId());
            if (conversation == null) {
                conversation = new Conversation(message.getConversationType(), message.getTargetId());
                conversations.add(conversation);
            }
            message.setMessageId(nextMessageId++);
            conversation.getMessages().add(message);
        }
    }

    private void notifyChanged() {
        for (Runnable listener : changeListeners) {
            mainHandler.post(listener);
        }
    }
}
