// Stand-in for the RongCloud IM kit (no IM server): connection state, user/group info from the app's providers, chats opened as rong:// intents.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * startPrivateChat / startGroupChat start ACTION_VIEW on
 * rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=..&amp;title=.., which the app's own
 * ConversationActivity handles.
 */
public class RongIM {

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public enum SentMessageErrorCode {
        UNKNOWN
    }

    public interface OnSendMessageListener {
        /** Returns the message to send, or null to block it. */
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        interface LocationCallback {
            void onSuccess(LocationMessage message);

            void onFailure(String message);
        }
    }

    private static RongIM instance;
    private static ConversationBehaviorListener conversationBehaviorListener;
    private static UserInfoProvider userInfoProvider;
    private static GroupInfoProvider groupInfoProvider;
    private static LocationProvider locationProvider;
    private static boolean cacheUserInfo;
    private static boolean cacheGroupInfo;

    private final RongIMClientWrapper client = new RongIMClientWrapper();
    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private RongIMClient.ConnectionStatus connectionStatus = RongIMClient.ConnectionStatus.DISCONNECTED;
    private OnSendMessageListener sendMessageListener;
    private boolean newComingMessageIcon;

    private RongIM() {
    }

    public static void init(Context context) {
        if (instance == null) instance = new RongIM();
    }

    /** Null until init has run. */
    public static RongIM getInstance() {
        return instance;
    }

    /** Any non-empty token is accepted (there is no IM server to check it). */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        final RongIM im = instance;
        if (TextUtils.isEmpty(token) || im == null) {
            if (callback != null) callback.onTokenIncorrect();
            return;
        }
        im.connectionStatus = RongIMClient.ConnectionStatus.CONNECTED;
        // Reports success with a null user id, where the RongCloud SDK passes the connected user's
        // id to onSuccess. No server is reached, so connecting never fails once a token is given
        // and init has run.
        im.client.answer(callback, null);
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
        cacheGroupInfo = isCacheGroupInfo;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        if (instance != null) instance.client.receiveListener = listener;
    }

    public RongIMClientWrapper getRongIMClient() {
        return client;
    }

    public RongIMClient.ConnectionStatus getCurrentConnectionStatus() {
        return connectionStatus;
    }

    public void disconnect() {
        connectionStatus = RongIMClient.ConnectionStatus.DISCONNECTED;
    }

    public void logout() {
        // Here logout is the same as disconnect. In the RongCloud kit, logout also stops push
        // notifications, which disconnect keeps.
        disconnect();
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        this.sendMessageListener = listener;
    }

    /**
     * Passes the message through the send listener; a null from onSend blocks it. A sent message is
     * stored in its conversation and reported to onSent and the callback.
     */
    public void sendMessage(Message message, RongIMClient.ResultCallback<Message> callback) {
        Message toSend = sendMessageListener == null ? message : sendMessageListener.onSend(message);
        if (toSend == null) return;
        client.record(toSend.getConversationType(), toSend.getTargetId());
        client.store(toSend);
        if (sendMessageListener != null) sendMessageListener.onSent(toSend, null);
        // Every message that gets past onSend counts as sent. No send ever fails, and onSent
        // always gets a null error code, unlike the RongCloud kit, which can report a failed send.
        client.answer(callback, toSend);
    }

    public void enableNewComingMessageIcon(boolean enable) {
        this.newComingMessageIcon = enable;
    }

    public boolean isNewComingMessageIconEnabled() {
        return newComingMessageIcon;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        synchronized (users) {
            users.put(userInfo.getUserId(), userInfo);
        }
    }

    public void refreshGroupInfoCache(Group group) {
        synchronized (groups) {
            groups.put(group.getId(), group);
        }
    }

    /** From the cache, else from the app's provider (cached when it asked for caching); null when unknown. */
    public UserInfo getUserInfo(String userId) {
        synchronized (users) {
            UserInfo info = users.get(userId);
            if (info != null || userInfoProvider == null) return info;
        }
        UserInfo info = userInfoProvider.getUserInfo(userId);
        if (info != null && cacheUserInfo) refreshUserInfoCache(info);
        return info;
    }

    public Group getGroupInfo(String groupId) {
        synchronized (groups) {
            Group group = groups.get(groupId);
            if (group != null || groupInfoProvider == null) return group;
        }
        Group group = groupInfoProvider.getGroupInfo(groupId);
        if (group != null && cacheGroupInfo) refreshGroupInfoCache(group);
        return group;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startGroupChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetId, title);
    }

    /** Records the conversation, marks it read and opens it. */
    private void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Conversation conversation = client.record(type, targetId);
        if (!TextUtils.isEmpty(title)) conversation.setConversationTitle(title);
        client.clearMessagesUnreadStatus(type, targetId);
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title == null ? "" : title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
