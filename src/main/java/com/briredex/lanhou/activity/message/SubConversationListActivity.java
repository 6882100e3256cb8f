/*
 * Lists system notices, stored locally as Friend records, in a FriendApplyAdapter that shares the
 * notices list, newest first by send time. A long press offers a delete entry: it removes the
 * record through FriendDao, then reloads and re-sorts the list in place. A tap shows the notice
 * text in a dialog. Closing the screen resets the unread system count to zero and broadcasts an
 * action.
 */
package com.briredex.lanhou.activity.message;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.adapter.FriendApplyAdapter;
import com.briredex.lanhou.dao.FriendDao;
import com.briredex.lanhou.entity.Friend;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.library.widget.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SubConversationListActivity extends BaseActivity implements View.OnCreateContextMenuListener, AdapterView.OnItemClickListener {

    private TitleBar titleBar;

    private ListView listView;
    private FriendApplyAdapter adapter;

    /**
     * Shared with the adapter through setApplications, so it is changed in place and never
     * replaced, and the adapter is notified after each change.
     */
    private List<Friend> notices = new ArrayList<Friend>();

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Resetting on destroy marks every notice read once the screen closes. The broadcast
        // announces the change to any registered receivers.
        SessionManager.getInstance(this).setUnreadSystemCount(0);
        sendBroadcast(new Intent("android.intent.action.RONGCLOUDMESSAGE"));

    }

    private void bindListeners() {
        this.listView.setOnCreateContextMenuListener(this);
        this.listView.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_subconversationlist);

        // Loaded before initList, so the adapter receives an already filled list.
        loadNotices();

        initTitleBar();

        initList();

        bindListeners();

    }

    private void loadNotices() {

        FriendDao dao = new FriendDao(this);
        List<Friend> friends = dao.getFriends();

        // A null or empty result leaves notices empty.
        if (friends != null && friends.size() > 0) {

            Collections.sort(friends, new MessageTimeComparator());

            this.notices.addAll(friends);

        }

    }

    private void initList() {

        this.listView = (ListView) findViewById(R.id.activity_msg_subConversation_listView);

        this.adapter = new FriendApplyAdapter(this);
        this.adapter.setApplications(notices);

        this.listView.setAdapter(adapter);

    }

    private void initTitleBar() {

        titleBar = (TitleBar) findViewById(R.id.title_bar);

        titleBar.setTitle(R.string.system_notice);
        titleBar.setLeftClickListener(new NoticeFinishListener(this));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // One entry, added without an id, so Android gives it item id 0 (Menu.NONE).
        menu.add(R.string.delete);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The menu info carries the list position of the row that was long-pressed.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        switch (item.getItemId()) {
            // the single "delete" entry is added without an explicit id
            case 0: {

                int position = menuInfo.position;
                // The position indexes notices directly because the adapter shows the same list in
                // the same order.
                int friendId = this.notices.get(position).getId();
                reloadNotices(friendId, position);

                break;
            }
        }

        // Returning false does not mark the selection as consumed.
        return false;
    }

    private void reloadNotices(int id, int position) {

        // Deletes by record id, then reloads the whole table rather than removing one row.
        FriendDao dao = new FriendDao(this); dao.deleteFriend(id);
        // The reloaded list is sorted again so it starts with the newest notice.
        List<Friend> list = dao.getFriends();
        Collections.sort(list, new MessageTimeComparator());

        this.notices.clear();
        this.notices.addAll(list);

        this.adapter.notifyDataSetChanged();

    }

    /**
     * Orders by send time, descending. For times 300 and 100, compare returns -1, so 300 comes
     * first; equal times return 0. It is static and casts both arguments to Friend.
     */
    public static class MessageTimeComparator implements Comparator<Object> {
        @Override
        public int compare(Object lhs, Object rhs) {

            Friend day1 = (Friend) lhs;
            Friend day2 = (Friend) rhs;

            if (day1.getSendTime() > day2.getSendTime()) {
            }

            return day1.getSendTime() > day2.getSendTime() ? -1 : (day1.getSendTime() < day2.getSendTime() ? 1 : 0);

        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // An empty message opens no dialog.
        String message = this.notices.get(position).getMessage();
        if(message.isEmpty()) {
            return;
        }

        new AlertDialog.Builder(this)
                .setMessage(message).show();

    }

}
