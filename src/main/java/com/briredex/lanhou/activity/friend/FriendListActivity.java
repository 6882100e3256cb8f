/*
 * Shows the user's friends sorted by pinyin in a sticky-header list with a search box. Tapping a
 * row opens a private chat, and a long press offers deletion. onCreate wires the views, the
 * adapter and the listeners, then requests the friends; the result fills the same list the adapter
 * was built with. A tap resolves the friend from the local contact cache, or fetches them from the
 * server first, before the chat opens. Failures from loading, deleting and lookup all arrive in
 * onFailure, which tells them apart by whether the progress view is still showing.
 */
package com.briredex.lanhou.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.SearchView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.github.androidprogresslayout.ProgressLayout;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.activity.user.UserActivity;
import com.briredex.lanhou.adapter.FriendListAdapter;
import com.briredex.lanhou.dao.ContactDao;
import com.briredex.lanhou.entity.Contact;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.a.friend.DeleteFriendRequest;
import com.briredex.lanhou.sdk.a.friend.GetFriendsRequest;
import com.briredex.lanhou.sdk.rongcloud.user.UserNameRequest;
import com.briredex.lanhou.sdk.model.friend.FriendModel;
import com.briredex.lanhou.sdk.model.rong.UserModel;
import com.briredex.library.pinyin.PinYin;
import com.briredex.library.widget.TitleBar;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FriendListActivity extends BaseActivity implements Handler.Callback, View.OnCreateContextMenuListener, AdapterView.OnItemClickListener, SearchView.OnQueryTextListener,
        FriendListAdapter.OnHeaderClickListener, DeleteFriendRequest.DeleteFriendCallback, GetFriendsRequest.GetFriendsCallback, UserNameRequest.UserNameCallback {

    private StickyListHeadersListView listView;
    private ProgressLayout progressLayout;
    private FriendListAdapter adapter;
    private SearchView searchView;
    /**
     * Reassigned on each tap from the adapter's filtered container, so positions match what the
     * list currently shows.
     */
    private List<FriendModel> filteredFriends;
    /**
     * The list handed to the adapter in initAdapter. Loading appends to it and deletion removes
     * from it, each followed by notifyDataSetChanged.
     */
    private List<FriendModel> friends = new ArrayList<FriendModel>();

    /**
     * Created in onCreate with this activity as its callback. In this class it is used only to
     * post user lookups.
     */
    private Handler handler;
    /**
     * Local contact store. It is checked before a chat opens and is filled after a server lookup
     * succeeds.
     */
    private ContactDao userInfoCache;

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.friend);
        titleBar.setLeftClickListener(new FriendListCloseListener(this));
    }

    @Override
    public void onHeaderClick(long targetUserId) {
        // The profile screen receives the header's user id under the "uid" extra.
        Intent userIntent = new Intent(getApplication(), UserActivity.class);
        userIntent.putExtra("uid", targetUserId);
        startActivity(userIntent);
    }

    /**
     * The position indexes the adapter's filtered container, as the list shows it.
     */
    void deleteFriend(int positon) {
        DeleteFriendRequest request = new DeleteFriendRequest();
        request.listener = this;
        SessionManager sessionManager = SessionManager.getInstance(getApplicationContext());
        request.userId = sessionManager.getUserId();
        // Reads the filtered container rather than friends, because an active search can hide
        // entries and shift positions. The outcome returns to onSuccess(long, String) or
        // onFailure.
        request.friendId = adapter.getFilteredContainer().get(positon).uid;
        request.send();
    }

    private void initViews() {
        listView = (StickyListHeadersListView) findViewById(R.id.activity_friend_listView);
        progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        searchView = (SearchView) findViewById(R.id.activity_friend_searchView);
    }

    private void initAdapter() {
        adapter = new FriendListAdapter(this, friends);
        // Search compares the query against each FriendModel's pinyin and nickname values.
        adapter.registerFilter(FriendModel.class, "pinyin", "nickname");
        listView.setAdapter(adapter);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
        listView.setOnCreateContextMenuListener(this);
        searchView.setOnQueryTextListener(this);
        adapter.setOnHeaderClickListener(this);
    }

    private void loadFriends() {
        GetFriendsRequest request = new GetFriendsRequest();
        request.listener = this;
        SessionManager sessionManager = SessionManager.getInstance(getApplicationContext());
        request.userId = sessionManager.getUserId();
        request.send();

        // The progress state marks a pending load. onSuccess and onLoadFriendsFailure leave it,
        // and onFailure relies on it to recognise load errors.
        progressLayout.showProgress();
    }

    /**
     * Orders friends by String.compareTo on pinyin, which compares UTF-16 code units, so uppercase
     * letters sort before lowercase ones. fillPinyin sets pinyin before each sort in this
     * document.
     */
    public static class PinyinComparator implements Comparator<FriendModel> {
        public int compare(FriendModel o1, FriendModel o2) {
            return o1.pinyin.compareTo(o2.pinyin);
        }
    }

    private void fillPinyin(List<FriendModel> friends) {
        for (FriendModel friend : friends)
            friend.pinyin = PinYin.getPinYin(friend.nickname);
    }

    private void sortByPinyin(List<FriendModel> friends) {
        Collections.sort(friends, new PinyinComparator());
    }

    @Override
    public void onSuccess(UserModel user) {
        // Closes the masked HUD that FriendUserLookupTask showed for the lookup.
        SVProgressHUD.dismiss(FriendListActivity.this);
        // The uid is narrowed to int for the Contact record. The same user is then pushed into
        // RongIM's cache so the chat shows their name and avatar, with a null avatar URI when
        // headimage is null.
        Contact userInfo = new Contact((int) user.uid, user.username, user.headimage);
        userInfoCache.saveContact(userInfo);
        RongIM rongIM = RongIM.getInstance();
        UserInfo rongUserInfo = new UserInfo(String.valueOf(user.uid), user.username, user.headimage == null ? null : Uri.parse(user.headimage));
        rongIM.refreshUserInfoCache(rongUserInfo);
        openChat(String.valueOf(user.uid), user.username);
    }

    public void onLoadFriendsFailure(String errorMessage) {
        progressLayout.showErrorText(errorMessage);
    }

    @Override
    public void onSuccess(List<FriendModel> friends) {
        // A null or empty result adds nothing but still swaps the progress view for the content,
        // leaving the list empty.
        if (friends != null && friends.size() > 0) {
            fillPinyin(friends);
            sortByPinyin(friends);
            // Appends rather than replaces, so every successful load adds to whatever friends
            // already holds.
            this.friends.addAll(friends);
            adapter.notifyDataSetChanged();
        }
        progressLayout.showContent();
    }

    public void onDeleteFriendFailure(String errorMessage) {
        // Skips the HUD when the activity is already closing.
        if (!isFinishing()) {
            SVProgressHUD.showErrorWithStatus(this, errorMessage);
        }
    }

    /**
     * Always returns null; the call works by its side effect. A cached contact opens the chat at
     * once. A missing contact posts a lookup, and the chat opens later in onSuccess(UserModel). A
     * null userId does nothing.
     */
    public UserInfo getUserInfo(final String userId, final String username) {
        if (userId != null) {
            Contact userInfo = userInfoCache.getContact(userId);

            //本地没有该用户记录时，需要去服务器查询用户信息
            if (userInfo == null) {
                lookupUser(userId);
            }

            if (userInfo != null) {
                openChat(userId, username);
                return null;
            }
        }
        return null;
    }

    private void lookupUser(final String userId) {
        // Posting defers the request and its HUD to a later turn of the handler's looper, instead
        // of running them inside the click.
        handler.post(new FriendUserLookupTask(this, userId));
    }

    private void openChat(String targetId, String title) {
        RongIM.getInstance().startPrivateChat(FriendListActivity.this, targetId, title);
    }

    @Override
    public void onFailure(String errorMsg) {
        //dismiss hud
        SVProgressHUD.dismiss(this);
        // Loading, deleting and the user lookup all report failures here; only loading keeps the
        // progress view up.
        if (progressLayout.isProgress()) {
            onLoadFriendsFailure(errorMsg);
        } else {
            onDeleteFriendFailure(errorMsg);
        }
    }

    @Override
    public void onSuccess(long deletedId, String msg) {
        // Returns early once the activity is finishing, so neither the list nor the HUD is touched
        // on a closing screen.
        if (isFinishing()) return;
        // Removes the first friend whose uid matches. The break is required because continuing a
        // for-each loop after remove would throw ConcurrentModificationException. When no uid
        // matches, the list is left unchanged but the success message still shows.
        for (FriendModel friend : friends)
            if (deletedId == friend.uid) {
                friends.remove(friend);
                adapter.notifyDataSetChanged();
                break;
            }
        SVProgressHUD.showSuccessWithStatus(this, msg);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves messages to Handler's default handling; this handler only ever
        // runs posted Runnables.
        return false;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            // Id 0 is the delete entry, because menu.add(int) in onCreateContextMenu gives the
            // item Menu.NONE, which is 0.
            case 0: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The "yes" button runs the deletion for info.position. The cancel button has no
                // listener and only closes the dialog.
                builder.setTitle(R.string.delete).setMessage(R.string.delete_friend_yes_or_no).setNegativeButton(R.string.yes, new FriendDeleteListener(this, info)).setPositiveButton(R.string.cancel, null).show();
                break;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_list);
        // The handler and the contact store are created before any callback can use them. Views
        // are looked up before the adapter is attached, the adapter exists before the listeners
        // that reference it, and loading runs last because it drives progressLayout.
        handler = new Handler(this);
        userInfoCache = new ContactDao(getApplicationContext());

        initTitleBar();
        initViews();
        initAdapter();
        bindListeners();
        loadFriends();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
        // Every row gets the same single delete entry.
        menu.add(R.string.delete);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        filteredFriends = adapter.getFilteredContainer();
        FriendModel friend = filteredFriends.get(position);
        getUserInfo(String.valueOf(friend.uid), friend.nickname);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filtering changes the adapter's filtered container, which taps and deletion both index
        // into.
        adapter.filter(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Hides the keyboard and drops focus. Returning true tells SearchView the submit was
        // handled, so it takes no default action.
        if (searchView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            }
            searchView.clearFocus();
        }
        return true;
    }
}
