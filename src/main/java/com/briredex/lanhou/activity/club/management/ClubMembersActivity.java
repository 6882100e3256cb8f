/*
 * Lists one club's members, keeps the first member returned at the top and sorts the rest by
 * pinyin, and lets the user filter the list by typing into a SearchView. The Intent supplies the
 * club id and an isManager flag. Only managers get a long-press menu whose one entry sends
 * DeleteClubMembersRequest for the chosen row. The members list is shared with
 * MemberSearchAdapter: onLoaded appends to it and a successful delete removes from it, each
 * followed by notifyDataSetChanged. Row positions from taps and menus point into the adapter's
 * filtered list, not into members, so they stay correct while a search is active.
 */
package com.briredex.lanhou.activity.club.management;

import android.content.Intent;
import android.os.Bundle;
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
import com.briredex.lanhou.adapter.MemberSearchAdapter;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.api.club.DeleteClubMembersRequest;
import com.briredex.lanhou.sdk.api.club.GetClubMembersRequest;
import com.briredex.lanhou.sdk.model.common.MemberModel;
import com.briredex.library.pinyin.PinYin;
import com.briredex.library.widget.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ClubMembersActivity extends BaseActivity implements View.OnCreateContextMenuListener,
        AdapterView.OnItemClickListener, SearchView.OnQueryTextListener,
        DeleteClubMembersRequest.DeleteClubMembersCallback, GetClubMembersRequest.GetClubMembersCallback {

    /**
     * From the "isManager" extra; false when absent, and then no context menu is attached.
     */
    private boolean isManager;

    private StickyListHeadersListView listView;

    private ProgressLayout progressLayout;
    private MemberSearchAdapter adapter;
    private SearchView searchView;

    private long cid;
    private List<MemberModel> filteredMembers;
    /**
     * The same list object is handed to the adapter, so it must be changed in place, never
     * replaced.
     */
    private List<MemberModel> members = new ArrayList<>();

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.members);
        titleBar.setLeftClickListener(new ClubMembersCloseListener(this));
    }

    private void deleteMember(int position) {
        // The position comes from the visible filtered list. With an active search, row 0 may be
        // any member, not members.get(0).
        MemberModel member = adapter.getFilteredContainer().get(position);
        // The signed-in user cannot delete themself; the message calls that user the
        // administrator.
        if (member.uid == SessionManager.getInstance(getApplicationContext()).getUserId()) {
            SVProgressHUD.showErrorWithStatus(this, getString(R.string.you_can_not_delete_the_administrator));
            return;
        }

        DeleteClubMembersRequest request = new DeleteClubMembersRequest();
        request.callback = this;
        request.clubId = cid;
        request.memberId = member.uid;
        request.operatorId = SessionManager.getInstance(getApplicationContext()).getUserId();
        request.token = SessionManager.getInstance(getApplicationContext()).getToken();

        request.execute();
        SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    private void initViews() {
        listView = (StickyListHeadersListView) findViewById(R.id.activity_club_members_listView);

        adapter = new MemberSearchAdapter(this, members);
        // Filtering uses the pinyin field, which computePinyin fills before the members are added.
        adapter.registerFilter(MemberModel.class, "pinyin", "username");
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);

        if (isManager) {
            listView.setOnCreateContextMenuListener(this);
        }

        progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);

        searchView = (SearchView) findViewById(R.id.activity_club_members_searchView);
        searchView.setOnQueryTextListener(this);
    }

    /**
     * Orders members by comparing their pinyin strings, for example "li" before "wang". A null
     * pinyin would throw, so computePinyin must run first.
     */
    public static class PinyinComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            MemberModel s1 = (MemberModel) o1;
            MemberModel s2 = (MemberModel) o2;
            return s1.pinyin.compareTo(s2.pinyin);
        }
    }

    private void sortMembers(List<MemberModel> list) {
        Collections.sort(list, new PinyinComparator());
    }

    private void loadMembers() {
        GetClubMembersRequest request = new GetClubMembersRequest();
        request.callback = this;
        request.clubId = cid;
        request.fetch();
        progressLayout.showProgress();
    }

    private void computePinyin(List<MemberModel> list) {
        for (MemberModel member : list) {
            member.pinyin = PinYin.getPinYin(member.username);
        }
    }

    @Override
    public void onSuccess(long cid, long memberId, String msg) {
        if (!isFinishing()) {
            SVProgressHUD.dismiss(this);
            SVProgressHUD.showSuccessWithStatus(this, msg);
            // The loop breaks right after remove(); going on with the for-each after changing the
            // list would throw ConcurrentModificationException. Only the first member with that
            // uid is removed.
            for (MemberModel member : members) {
                if (member.uid == memberId) {
                    members.remove(member);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onError(String msg) {
        // Replaces the list area with the message instead of showing a HUD, unlike onFailure.
        progressLayout.showErrorText(msg);
    }

    @Override
    public void onLoaded(List<MemberModel> list) {
        if (list != null) {
            if (list.size() > 0) {
                computePinyin(list);
                // The first entry is lifted out before sorting and put back afterwards. For
                // example, [creator, "zhang", "an"] becomes [creator, "an", "zhang"].
                MemberModel creator = list.get(0);
                list.remove(0);
                sortMembers(list);
                list.add(0, creator);
                // Appends rather than replaces, so loading a second time would add the members
                // twice.
                members.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }
        // Runs for null and empty results too, so the progress view always gives way to the
        // (possibly empty) list.
        progressLayout.showContent();
    }

    @Override
    public void onFailure(String msg) {
        if (!isFinishing()) {
            SVProgressHUD.showErrorWithStatus(this, msg);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo;
        // Group 0, item 0 is the only entry added in onCreateContextMenu, the delete action.
        if (item.getGroupId() == 0) {
            menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            switch (item.getItemId()) {
                case 0:
                    deleteMember(menuInfo.position);
                    break;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_members);

        cid = getIntent().getLongExtra("cid", 0L);
        isManager = getIntent().getBooleanExtra("isManager", false);

        initTitleBar();

        initViews();

        loadMembers();
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        contextMenu.setHeaderTitle(R.string.operation);

        contextMenu.add(0, 0, 0, R.string.delete);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        filteredMembers = adapter.getFilteredContainer();
        // The index i points into the filtered list, for the same reason as in deleteMember.
        MemberModel member = filteredMembers.get(i);
        Intent intent = new Intent(this, UserActivity.class);
        intent.putExtra("uid", member.uid);
        startActivity(intent);
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // The list is filtered again on each keystroke, so submitting does not need to filter.
        adapter.filter(query);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting only hides the soft keyboard and clears focus; returning true marks the
        // submit as handled.
        if (searchView != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            if (mInputMethodManager != null) {
                mInputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            }
            searchView.clearFocus();
        }

        return true;
    }
}
