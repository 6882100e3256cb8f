package com.briredex.lanhou.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.message.SubConversationListActivity;
import com.briredex.lanhou.manager.im.ImManager;
import com.briredex.library.widget.TitleBar;

import io.rong.imkit.fragment.ConversationListFragment;

/**
 * Message tab: a row that opens the system notices, above the RongIM conversation list.
 */
public class MsgFragment extends Fragment implements View.OnClickListener {

    private View rootView;

    public MsgFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached across onCreateView calls, like the other tabs, so it is detached
        // from its old parent before it is returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_msg, container, false);
            TitleBar bar = (TitleBar) rootView.findViewById(R.id.title_bar);
            bar.setLeftVisible(false);
            bar.setTitle(R.string.message);
            rootView.findViewById(R.id.fragment_msg_notice_textView).setOnClickListener(this);
            setupConversationList();
        }
        return rootView;
    }

    private void setupConversationList() {
        ConversationListFragment listFragment = new ConversationListFragment();
        Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist").build();
        listFragment.setUri(uri);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_msg_conversation_list, listFragment).commit();
    }

    /**
     * Chats read meanwhile lower the unread badge.
     */
    @Override
    public void onResume() {
        super.onResume();
        ImManager.getInstance(getActivity().getApplicationContext()).refreshUnread();
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(getActivity(), SubConversationListActivity.class));
    }
}
