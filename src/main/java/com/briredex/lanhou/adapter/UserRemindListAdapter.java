/*
 * List adapter that shows UserRemindModel entries, each as a title, dateline and content row in
 * item_user_remind. Rows are recycled through a UserRemindViewHolder kept in the view's tag, so
 * findViewById runs once per inflated row. The reminder list is kept by reference, and a null list
 * shows as empty.
 */
package com.briredex.lanhou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.sdk.model.notice.UserRemindModel;

import java.util.List;

public class UserRemindListAdapter extends BaseAdapter {
    private List<UserRemindModel> reminders;
    private Context context;

    public UserRemindListAdapter(Context context, List<UserRemindModel> reminders) {
        this.context = context;
        this.reminders = reminders;
    }

    @Override
    public int getCount() {
        // getItem and getView index the list directly, relying on this count to keep positions in
        // range.
        return reminders != null ? reminders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return reminders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserRemindViewHolder viewHolder;
        // A new row is inflated and its holder stored in the row's tag only when the ListView has
        // nothing to recycle.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_remind, parent, false);
            viewHolder = new UserRemindViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.item_user_remind_title_textView);
            viewHolder.datetimeView = (TextView) convertView.findViewById(R.id.item_user_remind_datetime_textView);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.item_user_remind_content_textView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries the holder that was set when it was inflated.
            viewHolder = (UserRemindViewHolder) convertView.getTag();
        }

        // All three fields are rebound each time so that a recycled row never shows the previous
        // reminder's text.
        UserRemindModel userRemindModel = reminders.get(position);
        viewHolder.titleView.setText(userRemindModel.title);
        viewHolder.datetimeView.setText(userRemindModel.dateline);
        viewHolder.contentView.setText(userRemindModel.content);

        return convertView;
    }

    /**
     * Caches the three text views of one row.
     */
    class UserRemindViewHolder {
        TextView titleView;
        TextView datetimeView;
        TextView contentView;
    }
}
