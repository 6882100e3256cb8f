/*
 * Lists the members of the activity named by the "aid" extra in a sticky-header list. onCreate
 * loads them once through GetActiveMembersRequest into the members list that MemberAdapter
 * displays. When the "isManager" extra is true, a long-press context menu with one delete entry is
 * registered; choosing it sends DeleteActiveMemberRequest for that row unless the row is the
 * current user, and onMemberDeleted then removes the matching entry locally. Tapping a row opens
 * that member's profile.
 */
package com.briredex.lanhou.activity.activity.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.github.androidprogresslayout.ProgressLayout;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.activity.user.UserActivity;
import com.briredex.lanhou.adapter.MemberAdapter;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.activity.DeleteActiveMemberRequest;
import com.briredex.lanhou.sdk.activity.GetActiveMembersRequest;
import com.briredex.lanhou.sdk.model.common.MemberModel;
import com.briredex.library.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 活动成员
 */
public class ActivityMembersActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, DeleteActiveMemberRequest.DeleteActiveMemberListener,
        GetActiveMembersRequest.GetActiveMembersListener {
    private TitleBar titleBar;
    private StickyListHeadersListView membersList;

    private boolean isManager;
    private long activityId;
    /**
     * The adapter holds this same list object, so it is changed in place (clear, addAll, remove)
     * and followed by notifyDataSetChanged rather than replaced.
     */
    private List<MemberModel> members = new ArrayList<>();
    private MemberAdapter adapter;
    private ProgressLayout progressLayout;

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.activity_members);
        titleBar.setLeftClickListener(new ActivityMembersFinishClickListener(this));
    }

    /**
     * position comes from the context menu info. The current user can't remove their own row and
     * gets an error message instead; any other row sends the delete request with the session's uid
     * and token, then a clear-mask HUD stays up until a callback.
     */
    private void removeMember(int position) {
        MemberModel model = members.get(position);
        if (model.uid == SessionManager.getInstance(getApplicationContext()).getUserId()) {
            SVProgressHUD.showErrorWithStatus(ActivityMembersActivity.this, getString(R.string.you_can_not_delete_the_administrator));
        } else {
            DeleteActiveMemberRequest handler = new DeleteActiveMemberRequest();
            handler.listener = this;
            handler.aid = activityId;
            handler.memberUid = model.uid;
            handler.uid = SessionManager.getInstance(getApplicationContext()).getUserId();
            handler.token = SessionManager.getInstance(getApplicationContext()).getToken();
            handler.send();
            SVProgressHUD.showWithMaskType(ActivityMembersActivity.this, SVProgressHUD.SVProgressHUDMaskType.Clear);
        }
    }

    private void initList() {
        membersList = (StickyListHeadersListView) findViewById(R.id.activity_activity_members_listView);
        adapter = new MemberAdapter(this, members, null);
        membersList.setAdapter(adapter);
        membersList.setOnItemClickListener(this);
        // Without this registration a long press shows no menu, so only managers can reach
        // removeMember.
        if (isManager) {
            membersList.setOnCreateContextMenuListener(this);
        }

        progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
    }

    private void loadMembers() {
        GetActiveMembersRequest handler = new GetActiveMembersRequest();
        handler.listener = this;
        handler.aid = activityId;
        handler.load();
        progressLayout.showProgress();
    }

    /**
     * Removes the first member with the matching uid and returns at once, so the for-each loop
     * never continues after the list changes; with no match the HUD is still dismissed and the
     * list is left as it is.
     */
    @Override
    public void onMemberDeleted(long activityId, long uid, String message) {
        if (!isFinishing()) {
            SVProgressHUD.dismiss(this);
            for (MemberModel member : members) {
                if (member.uid == uid) {
                    members.remove(member);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public void onMembersFailed(String message) {
        if (!isFinishing()) {
            // Shows the failure as a HUD message; the progress layout is not changed here.
            SVProgressHUD.showErrorWithStatus(this, message);
        }
    }

    @Override
    public void onMembersLoaded(List<MemberModel> members, int maxCount, int count) {
        if (!isFinishing()) {
            this.members.clear();
            this.members.addAll(members);
            adapter.notifyDataSetChanged();

            // The count goes in the title only when both values are non-zero, e.g. count 4 and
            // maxCount 10 give the title followed by "（4/10）"; otherwise the plain title set in
            // initTitleBar stays.
            if (maxCount != 0 && count != 0) {
                titleBar.setTitle(String.format("%s（%d/%d）", getString(R.string.activity_members), count, maxCount));
            }
            progressLayout.showContent();
        }
    }

    @Override
    public void onDeleteFailure(String message) {
        if (!isFinishing()) {
            SVProgressHUD.showErrorWithStatus(this, message);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            // Item id 0 is the delete entry added in onCreateContextMenu.
            case 0:
                removeMember(info.position);
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_members);

        activityId = getIntent().getLongExtra("aid", 0);
        isManager = getIntent().getBooleanExtra("isManager", false);

        initTitleBar();
        initList();
        loadMembers();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle(R.string.operation);
        // Group 0, item id 0, order 0; the item id must match the case in onContextItemSelected.
        menu.add(0, 0, 0, R.string.delete);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into members.
        MemberModel member = members.get(position);
        Intent intent = new Intent(ActivityMembersActivity.this, UserActivity.class);
        intent.putExtra("uid", member.uid);
        startActivity(intent);
    }
}
