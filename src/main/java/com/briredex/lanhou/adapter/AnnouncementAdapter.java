/*
 * Binds announcement models to rows that show the title, date and content. When a manage listener
 * is given, each row also gets a manage button. The adapter is the click handler for every button:
 * the row position travels in the button's tag and comes back through onManageClick, so the caller
 * can look the announcement up in its own list. Rows are recycled through a holder kept in the
 * view tag.
 */
package com.briredex.lanhou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.sdk.model.club.AnnouncementModel;

import java.util.List;

public class AnnouncementAdapter extends BaseAdapter implements View.OnClickListener{

    private Context context;

    private List<AnnouncementModel> announcements;

    /**
     * May be null. In that case the manage buttons keep the visibility their layout declares, and
     * no clicks are wired to them.
     */
    private AnnouncementManageListener listener;

    public AnnouncementAdapter(Context context, List<AnnouncementModel> announcements, AnnouncementManageListener listener) {
        this.context = context;
        this.announcements = announcements;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return announcements != null ? announcements.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return announcements.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AnnouncementHolder holder;

        // A recycled row already carries its holder in the tag, so findViewById runs only once for
        // each inflated row.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_announcement,parent,false);
            holder = new AnnouncementHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.item_announcement_title_textView);
            holder.dateView = (TextView) convertView.findViewById(R.id.item_announcement_date_textView);
            holder.contentView = (TextView) convertView.findViewById(R.id.item_announcement_content_textView);
            holder.manageButton = (Button) convertView.findViewById(R.id.item_announcement_manage_button);
            convertView.setTag(holder);
        } else {
            holder = (AnnouncementHolder) convertView.getTag();
        }

        AnnouncementModel announcement = announcements.get(position);

        holder.titleView.setText(announcement.title);
        holder.dateView.setText(announcement.dateline);
        holder.contentView.setText(announcement.content);

        // The position is stored again on every bind, because a recycled button may last have
        // shown a different row.
        if (null != listener) {
            holder.manageButton.setVisibility(View.VISIBLE);
            holder.manageButton.setTag(position);
            holder.manageButton.setOnClickListener(this);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.item_announcement_manage_button) {

            // The tag was set from an int. String.valueOf followed by Integer.valueOf turns the
            // boxed value back into the position: for example, tag 3 becomes "3" and then 3.
            int position = Integer.valueOf(String.valueOf(v.getTag()));

            // Only buttons that were bound while a listener was present have this handler, so the
            // listener is not null here.
            listener.onManageClick(position);
        }
    }

    public interface AnnouncementManageListener {
        void onManageClick(int position);
    }

    class AnnouncementHolder {
        TextView titleView;
        TextView dateView;
        TextView contentView;
        Button manageButton;
    }
}
