// Stand-in for the RongCloud IM SDK (no IM server): keeps conversations, their messages, top and notification status, unread counts.
package io.rong.imkit;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** State lives in memory for the process. Callbacks may be null; given ones are posted to the main thread. */
public class RongIMClientWrapper {

    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final Map<String, List<Message>> messages = new LinkedHashMap<>();
    RongIMClient.OnReceiveMessageListener receiveListener;

    RongIMClientWrapper() {
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + "/" + targetId;
    }

    /** The record of the conversation, created when missing. */
    synchronized Conversation record(Conversation.ConversationType type, String targetId) {
        Conversation conversation = conversations.get(key(type, targetId));
        if (conversation == null) {
            conversation = new Conversation(type, targetId);
            conversations.put(key(type, targetId), conversation);
        }
        return conversation;
    }

    <T> void answer(final RongIMClient.ResultCallback<T> callback, final T value) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(value);
            }
        });
    }

    /** The stored conversation, or null when nothing was ever recorded for it. */
    public synchronized Conversation getConversation(Conversation.ConversationType type, String targetId) {
        return conversations.get(key(type, targetId));
    }

    /** Pinned conversations first, then in the order they were recorded. */
    public synchronized List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>();
        for (Conversation c : conversations.values()) if (c.isTop()) list.add(c);
        // The RongCloud SDK sorts the unpinned conversations by the time of their latest message.
        // Here they keep the order of their first record, since record never re-inserts an
        // existing key, so a new message does not move its conversation up.
        for (Conversation c : conversations.values()) if (!c.isTop()) list.add(c);
        return list;
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean top,
                                     RongIMClient.ResultCallback<Boolean> callback) {
        record(type, targetId).setTop(top);
        answer(callback, true);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        record(type, targetId).setNotificationStatus(status);
        answer(callback, status);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation conversation = getConversation(type, targetId);
        answer(callback, conversation == null ? Conversation.ConversationNotificationStatus.NOTIFY : conversation.getNotificationStatus());
    }

    /** Drops the conversation's messages and its unread count. */
    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        synchronized (this) {
            messages.remove(key(type, targetId));
            Conversation conversation = getConversation(type, targetId);
            if (conversation != null) conversation.setUnreadMessageCount(0);
        }
        answer(callback, true);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        Conversation conversation = getConversation(type, targetId);
        if (conversation != null) conversation.setUnreadMessageCount(0);
    }

    public synchronized List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = messages.get(key(type, targetId));
        return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
    }

    public int getUnreadCount(Conversation.ConversationType type, String targetId) {
        Conversation conversation = getConversation(type, targetId);
        return conversation == null ? 0 : conversation.getUnreadMessageCount();
    }

    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (Conversation c : conversations.values()) total += c.getUnreadMessageCount();
        return total;
    }

    synchronized void store(Message message) {
        List<Message> list = messages.get(key(message.getConversationType(), message.getTargetId()));
        if (list == null) {
            list = new ArrayList<>();
            messages.put(key(message.getConversationType(), message.getTargetId()), list);
        }
        list.add(message);
    }

    /**
     * Entry point for what the IM server would push: stores the message as unread in its
     * conversation and hands it to the receive listener on the main thread.
     */
    public void receiveMessage(final Message message) {
        synchronized (this) {
            store(message);
            Conversation conversation = record(message.getConversationType(), message.getTargetId());
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (receiveListener != null) receiveListener.onReceived(message, 0);
            }
        });
    }
}
