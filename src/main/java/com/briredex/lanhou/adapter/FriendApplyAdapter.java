/*
 * Shows incoming friend applications in a list, one row each, with avatar, name, message, send
 * time and either accept/refuse buttons or an answer label. getView binds a new or recycled row
 * and attaches fresh click listeners that capture that row's application and position. Refusing
 * sets status 2, saves it through FriendDao and redraws at once. Accepting first sends
 * AgreeFriendRequest, and only ApplyAcceptCallback.onSuccess sets status 1, saves and redraws.
 * Status 0 is the pending state in bindView.
 */
package com.briredex.lanhou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.dao.FriendDao;
import com.briredex.lanhou.entity.Friend;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.a.friend.AgreeFriendRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.widget.AsyncImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FriendApplyAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Set through setApplications, and null gives an empty list. The listeners index into it by
     * position, so it must keep the same entries until a pending accept callback runs.
     */
    List<Friend> applications;
    /**
     * Package-visible so ApplyAcceptCallback can save the accepted application.
     */
    FriendDao store;

    public FriendApplyAdapter(Context context) {
        store = new FriendDao(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the list after swapping the
     * data.
     */
    public void setApplications(List<Friend> applications) {
        this.applications = applications;
    }

    @Override
    public int getCount() {
        return applications != null ? applications.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return applications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApplyViewHolder holder;

        View view = convertView;
        if (view == null) {
            holder = new ApplyViewHolder();

            view = inflater.inflate(R.layout.item_make_friend_application, null);
            holder.avatarView = (AsyncImageView) view.findViewById(R.id.rc_left);
            holder.nameView = (TextView) view.findViewById(R.id.rc_name);
            holder.messageView = (TextView) view.findViewById(R.id.rc_message);
            holder.agreeView = (TextView) view.findViewById(R.id.rc_isAgree);
            holder.acceptButton = (TextView) view.findViewById(R.id.rc_accept);
            holder.refuseButton = (TextView) view.findViewById(R.id.rc_refuse);
            holder.buttonLayout = (LinearLayout) view.findViewById(R.id.rc_ll);
            holder.timeView = (TextView) view.findViewById(R.id.rc_time);
            view.setTag(holder);
        } else {
            holder = (ApplyViewHolder) view.getTag();
        }

        Friend application = applications.get(position);

        bindView(holder, application);

        // Listeners are replaced on each bind because a recycled row may now stand for a different
        // position and application.
        holder.refuseButton.setOnClickListener(new ApplyRefuseClickListener(this, application, position));
        holder.acceptButton.setOnClickListener(new ApplyAcceptClickListener(this, application, position));

        return view;
    }

    private void bindView(ApplyViewHolder holder, Friend application) {
        ImageLoader.getInstance().displayImage(application.getPortraitUri(), holder.avatarView);
        holder.nameView.setText(application.getName());
        holder.messageView.setText(application.getMessage());

        long sendTime = application.getSendTime();
        // sendTime is read as epoch milliseconds and formatted in the device's default time zone,
        // with two spaces between date and time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd  HH:mm:ss");
        String timeStr = simpleDateFormat.format(new Date(sendTime));
        holder.timeView.setText(timeStr);

        int agree = application.getStatu();
        // Status 1 shows the consented label and status 2 the refused label, and both hide the
        // buttons. Any other nonzero status hides the buttons and leaves agreeView's text as it
        // was.
        if (agree != 0) {
            holder.buttonLayout.setVisibility(View.GONE);
            if (agree == 1) {
                holder.agreeView.setText(R.string.consented);
            } else if (agree == 2) {
                holder.agreeView.setText(R.string.refused);
            }
        } else {
            // A recycled row may come from an answered application: a pending one shows its buttons.
            holder.buttonLayout.setVisibility(View.VISIBLE);
            holder.agreeView.setText("");
        }

    }

    class ApplyViewHolder {
        private AsyncImageView avatarView;
        private TextView nameView;
        private TextView messageView;
        private TextView agreeView;
        private TextView acceptButton;
        private TextView refuseButton;
        private TextView timeView;
        private LinearLayout buttonLayout;
    }

    /**
     * Updates only local state and storage; no request is sent for a refusal.
     */
    final void refuseApplication(Friend application, int position) {
        application.setStatu(2);
        store.updateFriend(application);
        applications.get(position).setStatu(2);
        notifyDataSetChanged();
    }

    void acceptApplication(Friend application, int position) {
        sendAcceptRequest(application, position);
    }

    /**
     * userId comes from the current session and friendId from the application's rid. The callback
     * keeps position so it can update the same list entry when the server agrees.
     */
    private void sendAcceptRequest(final Friend application, final int position) {
        AgreeFriendRequest request = new AgreeFriendRequest();
        request.listener = new ApplyAcceptCallback(this, application, position);
        request.userId = SessionManager.getInstance(context).getUserId();
        request.friendId = application.getRid();
        request.send();
    }
}
