/*
 * Bridges RongIM to the app's local caches and servers. connect installs this singleton as
 * RongIM's user, group and location provider and message listener, then connects with the token.
 * From then on RongIM asks getUserInfo and getGroupInfo, which answer from ContactDao or GroupDao,
 * or return null and start a server request whose callback saves the result and refreshes RongIM's
 * cache. onReceived sends system messages into friend-application records and all other messages
 * into refreshUnread, which recounts unread messages into SessionManager and broadcasts
 * "android.intent.action.RONGCLOUDMESSAGE".
 */
package com.briredex.lanhou.manager.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.briredex.lanhou.activity.message.location.ConversationMapActivity;
import com.briredex.lanhou.activity.message.location.LocationHelper;
import com.briredex.lanhou.dao.ContactDao;
import com.briredex.lanhou.dao.FriendDao;
import com.briredex.lanhou.dao.GroupDao;
import com.briredex.lanhou.entity.Contact;
import com.briredex.lanhou.entity.GroupEntity;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.model.rong.GroupModel;
import com.briredex.lanhou.sdk.model.rong.UserModel;
import com.briredex.lanhou.sdk.rongcloud.user.GroupNameRequest;
import com.briredex.lanhou.sdk.rongcloud.user.UserNameRequest;
import com.orhanobut.logger.Logger;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.List;

/**
 * 即时通讯管理
 * 用服务端下发的令牌连接融云即时通讯服务。 Supplies the user and group names and avatars (local
 * cache, else the server), opens ConversationMapActivity to pick a location, records friend
 * applications (system messages) and keeps SessionManager's unread counts in step with RongIM.
 */
public class ImManager implements RongIM.UserInfoProvider, RongIM.GroupInfoProvider, RongIM.LocationProvider,
        RongIMClient.OnReceiveMessageListener {

    private static ImManager instance;

    /**
     * Used for every DAO, SessionManager lookup and broadcast here, also by the static callbacks
     * through their manager field.
     */
    private final Context context;

    private ImManager(Context context) {
        this.context = context;
    }

    /**
     * Only the context of the first call is kept.
     */
    public static synchronized ImManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImManager(context);
        }
        return instance;
    }

    /**
     * 连接即时通讯服务
     *
     * @param token 融云令牌，空令牌不连接
     */
    public void connect(String token) {
        // A null or empty token returns before any provider or listener is installed.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // Providers and the listener are set before connect so they are in place when RongIM
        // starts asking for user and group data.
        RongIM.setUserInfoProvider(this, true);
        RongIM.setGroupInfoProvider(this, true);
        RongIM.setLocationProvider(this);
        RongIM.setOnReceiveMessageListener(this);
        RongIM.connect(token, new ImConnectCallback());
    }

    /**
     * 本地没有该用户记录时，去服务器查询，查到后刷新融云缓存
     */
    @Override
    public UserInfo getUserInfo(String userId) {
        Contact contact = new ContactDao(context).getContact(userId);
        if (contact != null) {
            return toUserInfo(userId, contact.getName(), contact.getAvatarUrl());
        }
        // Returns null for now; ImUserCallback later stores the user and pushes it into RongIM
        // through refreshUserInfoCache. The null application means no friend record is made.
        fetchUser(userId, null);
        return null;
    }

    @Override
    public Group getGroupInfo(String groupId) {
        GroupEntity group = new GroupDao(context).getGroup(groupId);
        if (group != null) {
            return group.toRongGroup();
        }
        // The server answers all groups (clubs) of the signed-in user at once.
        GroupNameRequest request = new GroupNameRequest();
        request.callback = new ImGroupCallback(this);
        // The request is keyed by the signed-in user, not by groupId, and ImGroupCallback saves
        // and refreshes every group in the answer.
        request.userId = SessionManager.getInstance(context).getUserId();
        request.fetchGroups();
        return null;
    }

    /**
     * ConversationMapActivity hands the picked place to the callback through LocationHelper.
     */
    @Override
    public void onStartLocation(Context context, LocationCallback callback) {
        // The callback is parked in LocationHelper before the activity starts, so the map screen
        // can reach it.
        LocationHelper.getInstance().setLocationCallback(callback);
        Intent intent = new Intent(context, ConversationMapActivity.class);
        // NEW_TASK is needed because the given context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A system message is a friend application from the user given by its target id; its text is
     * the applicant's message.
     */
    @Override
    public boolean onReceived(Message message, int left) {
        if (message.getConversationType() == Conversation.ConversationType.SYSTEM) {
            // Non-text content gives an empty string, which still counts as an application because
            // it is not null.
            String text = message.getContent() instanceof TextMessage ? ((TextMessage) message.getContent()).getContent() : "";
            // This path records the application but does not call refreshUnread.
            fetchUser(message.getTargetId(), text);
        } else {
            refreshUnread();
        }
        return false;
    }

    /**
     * Copies RongIM's private and group unread counts to SessionManager and tells the unread badge.
     */
    public void refreshUnread() {
        int privateCount = 0, groupCount = 0;
        // Sums unread counts by type and ignores other types: private chats with 3 and 1 unread
        // and one group with 4 give 4 private and 4 group.
        for (Conversation conversation : RongIM.getInstance().getRongIMClient().getConversationList()) {
            if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
                privateCount += conversation.getUnreadMessageCount();
            } else if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                groupCount += conversation.getUnreadMessageCount();
            }
        }
        SessionManager session = SessionManager.getInstance(context);
        session.setUnreadPrivateCount(privateCount);
        session.setUnreadGroupCount(groupCount);
        // The same action ImUserCallback sends after a friend application.
        context.sendBroadcast(new Intent("android.intent.action.RONGCLOUDMESSAGE"));
    }

    private void fetchUser(String userId, String application) {
        UserNameRequest request = new UserNameRequest();
        request.callback = new ImUserCallback(this, application);
        // User ids must be numeric; Long.parseLong throws NumberFormatException otherwise.
        request.userId = Long.parseLong(userId);
        request.fetchUser();
    }

    static UserInfo toUserInfo(String userId, String name, String avatarUrl) {
        // A null avatar gives a null portrait uri instead of parsing null.
        return new UserInfo(userId, name, avatarUrl == null ? null : Uri.parse(avatarUrl));
    }

    /**
     * Caches the user; with an application message it also records the friend application as an
     * unread system notice.
     */
    static class ImUserCallback implements UserNameRequest.UserNameCallback {
        final ImManager manager;
        final String application;

        ImUserCallback(ImManager manager, String application) {
            this.manager = manager;
            this.application = application;
        }

        @Override
        public void onSuccess(UserModel user) {
            // The user is cached locally under its uid cast to int, then pushed into RongIM's
            // cache.
            new ContactDao(manager.context).saveContact(new Contact((int) user.uid, user.username, user.headimage));
            UserInfo info = toUserInfo(String.valueOf(user.uid), user.username, user.headimage);
            RongIM.getInstance().refreshUserInfoCache(info);
            if (application != null) {
                // Stores the application with the current time, raises the unread system count by
                // one (2 becomes 3) and broadcasts so the badge updates.
                new FriendDao(manager.context).addFriend(info, application, System.currentTimeMillis());
                SessionManager session = SessionManager.getInstance(manager.context);
                session.setUnreadSystemCount(session.getUnreadSystemCount() + 1);
                manager.context.sendBroadcast(new Intent("android.intent.action.RONGCLOUDMESSAGE"));
            }
        }

        @Override
        public void onFailure(String errorMsg) {
            Logger.e("im user info error = %s", errorMsg);
        }
    }

    static class ImGroupCallback implements GroupNameRequest.GroupNameCallback {
        final ImManager manager;

        ImGroupCallback(ImManager manager) {
            this.manager = manager;
        }

        @Override
        public void onSuccess(List<GroupModel> groups, long userId) {
            GroupDao dao = new GroupDao(manager.context);
            for (GroupModel group : groups) {
                // Each group is stored locally under its id cast to int, then refreshed in
                // RongIM's group cache.
                GroupEntity entity = new GroupEntity((int) group.id, group.name, group.image);
                dao.saveGroup(entity);
                RongIM.getInstance().refreshGroupInfoCache(entity.toRongGroup());
            }
        }

        @Override
        public void onGroupNameFailure(String errorMsg) {
            Logger.e("im group info error = %s", errorMsg);
        }
    }

    /**
     * Connection results are only logged; nothing reconnects or asks for a new token here.
     */
    static class ImConnectCallback extends RongIMClient.ConnectCallback {

        @Override
        public void onSuccess(String userId) {
            Logger.d("im connected, userId = %s", userId);
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            Logger.e("im connect error = %s", String.valueOf(errorCode));
        }

        @Override
        public void onTokenIncorrect() {
            Logger.e("im token incorrect");
        }
    }
}
