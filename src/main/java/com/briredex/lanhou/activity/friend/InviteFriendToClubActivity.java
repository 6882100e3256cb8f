/*
 * Lists the user's friends who are not yet in a given club, sorted by pinyin, and invites the
 * checked ones. onCreate reads the club id from the "cid" extra and starts the load. Checkbox
 * callbacks keep selectedIds in step with the list, and the title-bar confirm action sends all of
 * them in one request. A successful invite closes the screen. Load errors replace the list with
 * error text, while invite errors show as a HUD.
 */
package com.briredex.lanhou.activity.friend;

import android.os.Bundle;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.github.androidprogresslayout.ProgressLayout;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.adapter.FriendAdapter;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.api.club.FriendNotInClubLoader;
import com.briredex.lanhou.sdk.api.club.InviteMemberRequest;
import com.briredex.lanhou.sdk.model.friend.FriendModel;
import com.briredex.library.pinyin.PinYin;
import com.briredex.library.widget.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class InviteFriendToClubActivity extends BaseActivity implements FriendAdapter.FriendCheckListener, InviteMemberRequest.InviteCallback, FriendNotInClubLoader.FriendListCallback {
    private StickyListHeadersListView listView;
    private ProgressLayout progressLayout;
    private FriendAdapter adapter;

    private List<FriendModel> friends = new ArrayList<FriendModel>();
    /**
     * Set to 0 when the "cid" extra is missing.
     */
    private long clubId;
    /**
     * Uids of the currently checked friends, in the order they were checked. This list is what the
     * invite request is given.
     */
    private List<Long> selectedIds = new ArrayList<Long>();

    private void bindAdapter() {
        adapter.setCheckListener(this);
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.invite_friends);
        titleBar.setLeftClickListener(new InviteCloseListener(this));
        titleBar.addAction(new InviteConfirmAction(this, getString(R.string.ok)));
    }

    private void fillPinyin(List<FriendModel> friends) {
        for (FriendModel friend : friends)
            friend.pinyin = PinYin.getFirstPinYin(friend.nickname);
    }

    private void initViews() {
        listView = (StickyListHeadersListView) findViewById(R.id.activity_friend_listView);
        progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
    }

    private void initData() {
        clubId = getIntent().getLongExtra("cid", 0L);
        adapter = new FriendAdapter(this, friends);
        adapter.registerFilter(FriendModel.class, "pinyin", "nickname");
        listView.setAdapter(adapter);
    }

    private void sortByPinyin(List<FriendModel> friends) {
        Collections.sort(friends, new FriendListActivity.PinyinComparator());
    }

    private void loadFriends() {
        FriendNotInClubLoader loader = new FriendNotInClubLoader();
        loader.callback = this;
        SessionManager sessionManager = SessionManager.getInstance(this);
        loader.userId = sessionManager.getUserId();
        loader.clubId = clubId;
        loader.load();

        progressLayout.showProgress();
    }

    @Override
    public void onCheckChanged(long userId, boolean isChecked) {
        // selectedIds.remove(userId) boxes the long to Long, so it calls remove(Object) and
        // deletes the matching id rather than the element at an index.
        if (isChecked)
            selectedIds.add(userId);
        else
            selectedIds.remove(userId);
    }

    final void submitInvite() {
        // With nothing checked, an info HUD asks the user to choose friends and no request is
        // sent.
        if (selectedIds.isEmpty()) {
            SVProgressHUD.showInfoWithStatus(InviteFriendToClubActivity.this, getString(R.string.choose_your_friends));
            return;
        }
        SessionManager sm = SessionManager.getInstance(getApplicationContext());
        InviteMemberRequest request = new InviteMemberRequest();
        request.callback = this;
        request.userId = sm.getUserId();
        request.clubId = clubId;
        request.friendIds = selectedIds;
        request.token = sm.getToken();
        request.inviteMembers();
        // The masked HUD is followed by the success or error HUD from the callbacks.
        SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    @Override
    public void onInviteError(String message) {
        SVProgressHUD.showErrorWithStatus(this, message);
    }

    @Override
    public void onSuccess(String msg, String clubName) {
        SVProgressHUD.showSuccessWithStatus(this, msg);
        // The screen closes straight after the success message is shown.
        finish();
    }

    @Override
    public void onLoaded(List<FriendModel> friends) {
        // A null or empty result adds nothing but still shows the empty content view.
        if (friends != null && friends.size() > 0) {
            fillPinyin(friends);
            sortByPinyin(friends);
            this.friends.addAll(friends);
            adapter.notifyDataSetChanged();
        }
        progressLayout.showContent();
    }

    @Override
    public void onError(String message) {
        progressLayout.showErrorText(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initData, which sets the adapter on listView. bindAdapter
        // needs that adapter, and loadFriends needs clubId and progressLayout, so it runs last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_invite_list);

        initTitleBar();
        initViews();
        initData();
        bindAdapter();
        loadFriends();
    }
}
