/*
 * Keeps the logged-in user's session as a process-wide singleton backed by SessionPreferences.
 * onLogin stores the uid and token. refreshSession then fires the user-info, settings and token
 * requests, and starts a poll timer whose ticks post SessionRefreshRunnable onto handler to check
 * for new notices. Request callbacks write their results to the preferences and tell every
 * registered SessionListener, and the token callback connects the IM service. logout clears all
 * stored values, logs out of RongIM, notifies listeners and broadcasts a refresh intent.
 */
package com.briredex.lanhou.manager.unread;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.briredex.lanhou.manager.alias.PushManager;
import com.briredex.lanhou.manager.im.ImManager;
import com.briredex.lanhou.sdk.api.notice.CheckNewNoticeRequest;
import com.briredex.lanhou.sdk.rongcloud.user.TokenRequest;
import com.briredex.lanhou.sdk.user.UserBasicInfoDetailApi;
import com.briredex.lanhou.sdk.user.UserSettingsApi;
import com.briredex.lanhou.sdk.model.user.UserBasicInfoModel;
import com.briredex.lanhou.sdk.model.user.UserModel;
import com.briredex.lanhou.sdk.model.user.UserSettingsModel;
import com.briredex.library.helper.EasyTimer;

import io.rong.imkit.RongIM;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 提供用户会话管理能力， 体现为登录与登出， 以及系统设置的管理能力。
 */
public class SessionManager implements Handler.Callback, CheckNewNoticeRequest.CheckNewNoticeCallback, TokenRequest.TokenCallback, UserBasicInfoDetailApi.UserBasicInfoDetailCallback, UserSettingsApi.UserSettingsCallback {

    /**
     * Built by the first getInstance call. The Context passed then is kept, and contexts passed
     * later are ignored.
     */
    private static SessionManager instance;
    EasyTimer pollTimer;
    CheckNewNoticeRequest imSyncRequest;
    /**
     * Copy-on-write list: each loop iterates a snapshot, so a listener may add or remove listeners
     * from inside a callback without ConcurrentModificationException.
     */
    private Collection<SessionListener> listeners = new CopyOnWriteArrayList<>();
    private SessionPreferences preferences;
    private Context context;
    /**
     * Created with this object as its callback on the thread of the first getInstance call, which
     * must have a Looper. Only post is used, and handleMessage consumes no message.
     */
    Handler handler;

    private SessionManager(Context context) {
        this.preferences = new SessionPreferences(context);
        this.context = context;
        this.handler =  new Handler(this);
    }

    public static synchronized SessionManager getInstance(Context parentContext) {
        if (instance == null) {
            instance = new SessionManager(parentContext);
        }
        return instance;
    }

    /**
     * The timer is built once, from 60 * 1000 and a SessionTimerListener, and then reused; each
     * call starts it again. SessionTimerListener drops it when the user is no longer logged in, so
     * the next call builds a new one.
     */
    private void startPollTimer() {
        if (pollTimer == null) {
            pollTimer = new EasyTimer(60 * 1000);
            pollTimer.setOnTaskRunListener(new SessionTimerListener(this));
        }
        pollTimer.start();
    }

    /**
     * Returns 0 when no user is stored, which isLoggedIn treats as logged out.
     */
    public long getUserId() {
        return preferences.getLong("uid", 0);
    }

    public void setUnreadGroupCount(int count) {
        preferences.put("unReadermessageGroup", count);
    }

    @Override
    public void onResult(int state, String tips) {
        // A nonzero state sets the flag, while a zero state keeps the stored value, so only
        // resetNotices or logout clear it. Listeners are notified either way.
        if (state != 0 || (state == 0 && hasNewNotice())) {
            setHasNewNotice(true);
        } else {
            setHasNewNotice(false);
        }
        for (SessionListener listener : listeners) {
            listener.onNoticeChanged(this);
        }
    }

    public void setUserId(long uid) {
        preferences.put("uid", uid);
    }

    public void onLogin(long uid, String token) {
        this.setUserId(uid);
        this.setToken(token);
        refreshSession();
    }

    /**
     * Null listeners and already-registered listeners are ignored.
     */
    public void addListener(SessionListener listener) {
        if (listener != null) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void onLoaded(UserModel protect, UserBasicInfoModel userBasicInfoDetail) {
        // Stored fields change only when the detail is present, and then protect must also be
        // non-null for the mobile number. Listeners hear onUserUpdated in both cases.
        if (userBasicInfoDetail != null) {
            setAvatar(userBasicInfoDetail.headimage);
            setNickname(userBasicInfoDetail.username);
            setMobile(protect.mobile);
        }

        for (SessionListener listener : listeners) {
            listener.onUserUpdated(this);
        }
    }

    public void applySettings(UserSettingsModel settings) {
        if (settings != null) {
            // push_enable 1 resumes a stopped push service and 0 stops a running one. Any other
            // value touches neither, yet stores push as disabled.
            if (settings.push_enable == 1 && PushManager.getInstance().isPushStopped(context.getApplicationContext())) {
                PushManager.getInstance().resumePush(context.getApplicationContext());
            } else if (settings.push_enable == 0 && !PushManager.getInstance().isPushStopped(context.getApplicationContext())) {
                PushManager.getInstance().stopPush(context.getApplicationContext());
            }
            setPushEnabled(settings.push_enable == 1);
            setChatAlertEnabled(settings.chat_msg_alert_enable == 1);
            // The chat alert flag is both stored and applied to RongIM's new-message icon right
            // away.
            RongIM.getInstance().enableNewComingMessageIcon(settings.chat_msg_alert_enable == 1);
            setBasicInfoView(settings.basic_info_view);
        }
    }

    public void setToken(String token) {
        preferences.put("token", token);
    }

    public void setPushEnabled(boolean enabled) {
        preferences.put("push_enable", enabled);
    }

    /**
     * Sum of the three stored counts, each 0 if missing. For example, private 2, system 1 and
     * group 3 give 6.
     */
    public int getTotalUnreadCount() {
        return preferences.getInt("unReadermessagePrivate", 0) + preferences.getInt("unReadermessageSystem", 0)
                + preferences.getInt("unReadermessageGroup", 0);
    }

    public void setUnreadPrivateCount(int count) {
        preferences.put("unReadermessagePrivate", count);
    }

    /**
     * 获取令牌成功后连接即时通讯服务
     */
    @Override
    public void onSuccess(long uid, String token) {
        ImManager.getInstance(context.getApplicationContext()).connect(token);
    }

    public void removeListener(final SessionListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onLoaded(UserSettingsModel settings) {
        applySettings(settings);
    }

    public void setNickname(String nickname) {
        preferences.put("nickname", nickname);
    }

    public void setChatAlertEnabled(boolean enabled) {
        preferences.put("chat_alert_enable", enabled);
    }

    public int getUnreadPrivateCount() {
        return preferences.getInt("unReadermessagePrivate", 0);
    }

    public void setUnreadSystemCount(int count) {
        preferences.put("unReadermessageSystem", count);
    }

    /**
     * Failed requests leave the stored values as they are and notify no listener.
     */
    @Override
    public void onRequestError(String error) {

    }

    public void setHasNewNotice(boolean hasNewNotice) {
        preferences.put("has_new_notice", hasNewNotice);
    }

    public int getUnreadSystemCount() {
        return preferences.getInt("unReadermessageSystem", 0);
    }

    public void setBasicInfoView(int visible) {
        preferences.put("basic_info_view", visible);
    }

    public void setAvatar(String avatar) {
        preferences.put("avatar", avatar);
    }

    /**
     * post becomes the request's update flag, 1 or 0. A successful reply arrives in onSuccess,
     * which connects IM with the returned token.
     */
    public void syncPushSetting(boolean post) {
        TokenRequest tokenRequest = new TokenRequest();
        tokenRequest.callback = this;
        tokenRequest.userId = getUserId();
        tokenRequest.update = post ? 1 : 0;
        tokenRequest.fetchToken();
    }

    public int getUnreadGroupCount() {
        return preferences.getInt("unReadermessageGroup", 0);
    }

    public void setMobile(String mobile) {
        preferences.put("mobile", mobile);
    }

    public String getToken() {
        return preferences.getString("token", "");
    }


    @Override
    public void onError(String error) {

    }

    public String getNickname() {
        return preferences.getString("nickname", "");
    }

    @Override
    public void onFailure(String tips) {

    }

    public String getAvatar() {
        return preferences.getString("avatar", "");
    }

    public void onLoadError(String error) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Push and chat alert default to enabled when nothing is stored, for example right after
     * logout.
     */
    public boolean isPushEnabled() {
        return preferences.getBoolean("push_enable", true);
    }

    public boolean isChatAlertEnabled() {
        return preferences.getBoolean("chat_alert_enable", true);
    }

    public int getBasicInfoView() {
        return preferences.getInt("basic_info_view", 0);
    }

    public boolean hasNewNotice() {
        return preferences.getBoolean("has_new_notice", false);
    }

    public String getMobile() {
        return preferences.getString("mobile", "");
    }

    /**
     * SessionTimerListener checks this on every tick to decide whether to stop the timer.
     */
    public boolean isLoggedIn() {
        return getUserId() > 0 && !TextUtils.isEmpty(getToken());
    }

    public void logout() {
        // Cleared first so that listeners reading the session in onLoggedOut already see defaults
        // and isLoggedIn returns false. The poll timer is not stopped here; its next tick stops
        // it.
        preferences.clear();
        RongIM.getInstance().logout();
        for (SessionListener listener : listeners) {
            listener.onLoggedOut(this);
        }
        Intent refreshData = new Intent("android.intent.action.RONGCLOUDMESSAGE");
        context.sendBroadcast(refreshData);
    }

    /**
     * Starts the three requests and then the poll timer. The request results come back through
     * this object's callbacks.
     */
    public void refreshSession() {
        fetchUserInfo();
        fetchSettings();
        syncPushSetting(false);
        startPollTimer();
    }

    public void fetchUserInfo() {
        UserBasicInfoDetailApi userBasicInfo = new UserBasicInfoDetailApi();
        userBasicInfo.callback = this;
        userBasicInfo.userId = getUserId();
        // Both ids are the current user, so the request loads the user's own details.
        userBasicInfo.remoteUserId = getUserId();
        userBasicInfo.loadBasicInfoDetail();
    }

    public void fetchSettings() {
        UserSettingsApi settings = new UserSettingsApi();
        settings.callback = this;
        settings.userId = getUserId();
        settings.loadSettings();
    }

    /**
     * Clears the flag that onResult can only set, then notifies listeners.
     */
    public void resetNotices() {
        setHasNewNotice(false);
        for (SessionListener listener : listeners) {
            listener.onNoticeChanged(this);
        }
    }

    public interface SessionListener {

        public void onUserUpdated(SessionManager session);

        public void onNoticeChanged(SessionManager session);

        public void onLoggedOut(SessionManager session);
    }
}
