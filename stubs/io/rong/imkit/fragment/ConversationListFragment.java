// Stand-in for the RongCloud IM kit: the conversation list, read from the in-memory conversations; a tap opens the chat.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/** Rows show the title (from the conversation, else the app's user/group info) and the unread count. */
public class ConversationListFragment extends Fragment implements AdapterView.OnItemClickListener {

    private Uri uri;
    private final List<Conversation> conversations = new ArrayList<>();
    private ArrayAdapter<Conversation> adapter;

    public ConversationListFragment() {
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        // Rows carry only the title and the unread count. The kit's list also shows the portrait,
        // the latest message and its time.
        adapter = new ArrayAdapter<Conversation>(inflater.getContext(), android.R.layout.simple_list_item_2, android.R.id.text1, conversations) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                Conversation conversation = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(titleOf(conversation));
                int unread = conversation.getUnreadMessageCount();
                ((TextView) row.findViewById(android.R.id.text2)).setText(unread > 0 ? String.valueOf(unread) : "");
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt only in onResume. A message that arrives while the list is shown
        // appears only on the next resume, unlike the kit's list, which updates as messages come
        // in.
        conversations.clear();
        RongIM im = RongIM.getInstance();
        // System messages (friend applications) are listed by the app's own notices screen.
        if (im != null) for (Conversation c : im.getRongIMClient().getConversationList())
            if (c.getConversationType() != Conversation.ConversationType.SYSTEM) conversations.add(c);
        adapter.notifyDataSetChanged();
    }

    static String titleOf(Conversation conversation) {
        if (conversation.getConversationTitle() != null) return conversation.getConversationTitle();
        RongIM im = RongIM.getInstance();
        String id = conversation.getTargetId();
        if (im != null && conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = im.getGroupInfo(id);
            if (group != null && group.getName() != null) return group.getName();
        } else if (im != null) {
            UserInfo user = im.getUserInfo(id);
            if (user != null && user.getName() != null) return user.getName();
        }
        return id;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Conversation conversation = conversations.get(position);
        String title = titleOf(conversation);
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            RongIM.getInstance().startGroupChat(getActivity(), conversation.getTargetId(), title);
        } else {
            RongIM.getInstance().startPrivateChat(getActivity(), conversation.getTargetId(), title);
        }
    }
}
