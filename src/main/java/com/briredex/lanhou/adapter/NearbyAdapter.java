/*
 * Builds a nearby screen as one list with three sticky sections. Position 0 is a single row of up
 * to four clubs, position 1 a single row of up to two venues, and each position from 2 on is one
 * activity. getHeaderId folds every activity position into group 2, and getHeaderView titles each
 * header and tags its more link with that group. The adapter is the click listener for every
 * tappable view. onClick tells the views apart by id and reads the index stored in the tag before
 * calling NearbyClickListener.
 */
package com.briredex.lanhou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.sdk.model.activity.ActivityModel;
import com.briredex.lanhou.sdk.model.club.ClubModel;
import com.briredex.lanhou.sdk.model.nearby.NearbyModel;
import com.briredex.lanhou.sdk.model.venue.VenueModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class NearbyAdapter extends BaseAdapter implements View.OnClickListener, StickyListHeadersAdapter {

    private Context context;
    /**
     * Null gives an empty list. Its clubs and venues lists may be null and are then skipped, but
     * actives must be set whenever nearby is, since getCount and getView read it directly.
     */
    private NearbyModel nearby;
    private ImageLoader imageLoader;

    /**
     * The club, venue and avatar option sets differ only in the placeholder drawable, which is
     * used while loading and for an empty or failed image. All three cache in memory and on disk.
     */
    private DisplayImageOptions clubOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.ic_default_club_avatar)
            .showImageForEmptyUri(R.mipmap.ic_default_club_avatar)
            .showImageOnFail(R.mipmap.ic_default_club_avatar)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    private DisplayImageOptions venueOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.ic_default_venue)
            .showImageForEmptyUri(R.mipmap.ic_default_venue)
            .showImageOnFail(R.mipmap.ic_default_venue)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.ic_default_avatar)
            .showImageForEmptyUri(R.mipmap.ic_default_avatar)
            .showImageOnFail(R.mipmap.ic_default_avatar)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    /**
     * Null is allowed, and every click is then ignored.
     */
    private NearbyClickListener listener;

    public NearbyAdapter(Context context, NearbyModel nearby, NearbyClickListener listener) {
        this.context = context;
        // nearby may be null here, and getCount then reports no rows until setNearby is called and
        // the list is refreshed.
        this.nearby = nearby;
        imageLoader = ImageLoader.getInstance();
        this.listener = listener;
    }

    /**
     * Does not refresh the list; call notifyDataSetChanged afterwards.
     */
    public void setNearby(NearbyModel nearby) {
        this.nearby = nearby;
    }

    /**
     * With three activities the count is 5, and positions 2, 3 and 4 show actives 0, 1 and 2.
     */
    @Override
    public int getCount() {
        // clubs item + venues item + actives item
        return nearby != null ? 1 + 1 + nearby.actives.size()  : 0;
    }

    /**
     * In that example positions 0 and 1 keep their own ids, while positions 2 to 4 all give 2, so
     * the activities share one header.
     */
    @Override
    public long getHeaderId(int i) {
        //Return the corresponding group number based on position.
        //0 represents clubs, 1 represents venues, and 2 represents activities.
        //The maximum quantity is 2 and the minimum is not less than 0
        return Math.min(i, 2);
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        NearbyHeaderViewHolder headerViewHolder;
        // Headers, unlike item rows, are recycled through the holder stored in the view's tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.section_nearby, viewGroup, false);
            headerViewHolder = new NearbyHeaderViewHolder();
            headerViewHolder.titleView = (TextView) view.findViewById(R.id.section_header_title_textView);
            headerViewHolder.moreView = (TextView) view.findViewById(R.id.section_header_more_textView);

            // The listener is attached once when the header is inflated; a recycled header keeps
            // it, and only its title and tag change.
            headerViewHolder.moreView.setOnClickListener(this);

            view.setTag(headerViewHolder);
        } else {
            headerViewHolder = (NearbyHeaderViewHolder) view.getTag();
        }

        //0 represents clubs, 1 represents venues, and 2 represents activities.
        if (i == 0) {
            headerViewHolder.titleView.setText(R.string.nearby_clubs);
        } else if (i == 1) {
            headerViewHolder.titleView.setText(R.string.nearby_venues);
        } else {
            // Every position from 2 on, which means every activity, takes the activities title.
            headerViewHolder.titleView.setText(R.string.nearby_activities);
        }

        // The tag holds the group id as an Integer, and onClick reads it back to choose which
        // more-action to call. For any activity position it is 2, however large the position.
        headerViewHolder.moreView.setTag((int) getHeaderId(i));

        return view;
    }

    /**
     * Rows carry no item object; callers get indexes through NearbyClickListener instead.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The view argument is never reused: each call inflates a new row of its kind, so slots
        // left without data show the layout's own defaults rather than content from an earlier
        // row.
        View itemView = null;
        if (i == 0) {
            NearbyClubViewHolder clubViewHolder = new NearbyClubViewHolder();

            itemView = LayoutInflater.from(context).inflate(R.layout.item_nearby_clubs, viewGroup, false);
            clubViewHolder.club1AvatarView = (ImageView) itemView.findViewById(R.id.item_nearby_club_1_avatar_imageView);
            clubViewHolder.club2AvatarView = (ImageView) itemView.findViewById(R.id.item_nearby_club_2_avatar_imageView);
            clubViewHolder.club3AvatarView = (ImageView) itemView.findViewById(R.id.item_nearby_club_3_avatar_imageView);
            clubViewHolder.club4AvatarView = (ImageView) itemView.findViewById(R.id.item_nearby_club_4_avatar_imageView);

            clubViewHolder.club1NameView = (TextView) itemView.findViewById(R.id.item_nearby_club_1_name_textView);
            clubViewHolder.club2NameView = (TextView) itemView.findViewById(R.id.item_nearby_club_2_name_textView);
            clubViewHolder.club3NameView = (TextView) itemView.findViewById(R.id.item_nearby_club_3_name_textView);
            clubViewHolder.club4NameView = (TextView) itemView.findViewById(R.id.item_nearby_club_4_name_textView);

            // clubs may be null, which leaves the row with only its layout defaults.
            List<ClubModel> clubs = nearby.clubs;

            if (clubs != null) {
                int size = clubs.size();
                // Only the first four clubs fill a slot, and later entries are looped over but
                // shown nowhere. Each avatar's tag is the club's index in nearby.clubs, which
                // onClubAvatarClick receives.
                for (int j = 0; j < size; j++) {
                    ClubModel club = clubs.get(j);
                    if (j == 0) {
                        imageLoader.displayImage(club.image, clubViewHolder.club1AvatarView, clubOptions);

                        clubViewHolder.club1AvatarView.setOnClickListener(this);
                        clubViewHolder.club1AvatarView.setTag(j);

                        clubViewHolder.club1NameView.setText(club.name);
                    } else if (j == 1) {
                        imageLoader.displayImage(club.image, clubViewHolder.club2AvatarView, clubOptions);

                        clubViewHolder.club2AvatarView.setOnClickListener(this);
                        clubViewHolder.club2AvatarView.setTag(j);

                        clubViewHolder.club2NameView.setText(club.name);
                    } else if (j == 2) {
                        imageLoader.displayImage(club.image, clubViewHolder.club3AvatarView, clubOptions);

                        clubViewHolder.club3AvatarView.setOnClickListener(this);
                        clubViewHolder.club3AvatarView.setTag(j);

                        clubViewHolder.club3NameView.setText(club.name);
                    } else if (j == 3) {
                        imageLoader.displayImage(club.image, clubViewHolder.club4AvatarView, clubOptions);

                        clubViewHolder.club4AvatarView.setOnClickListener(this);
                        clubViewHolder.club4AvatarView.setTag(j);

                        clubViewHolder.club4NameView.setText(club.name);
                    }
                }
            }

        } else if (i == 1) {
            NearbyVenueViewHolder venueViewHolder = new NearbyVenueViewHolder();

            itemView = LayoutInflater.from(context).inflate(R.layout.item_nearby_venues, viewGroup, false);
            NearbyVenueViewHolder viewHolder = new NearbyVenueViewHolder();
            viewHolder.image1View = (ImageView) itemView.findViewById(R.id.item_nearby_venues_1_image_imageView);
            viewHolder.image2View = (ImageView) itemView.findViewById(R.id.item_nearby_venues_2_image_imageView);
            viewHolder.name1View = (TextView) itemView.findViewById(R.id.item_nearby_venues_1_name_textView);
            viewHolder.name2View = (TextView) itemView.findViewById(R.id.item_nearby_venues_2_name_textView);

            List<VenueModel> venues = nearby.venues;
            if (venues != null) {
                int size = venues.size();
                // There are only two venue slots, so entries from index 2 on are skipped. The
                // image tag is the venue's index in nearby.venues.
                for (int j = 0; j < size; j++) {
                    VenueModel venue = venues.get(j);
                    if (j == 0) {
                        imageLoader.displayImage(venue.image, viewHolder.image1View, venueOptions);

                        viewHolder.image1View.setOnClickListener(this);
                        viewHolder.image1View.setTag(j);

                        viewHolder.name1View.setText(venue.name);
                    } else if (j == 1) {
                        imageLoader.displayImage(venue.image, viewHolder.image2View, venueOptions);

                        viewHolder.image2View.setOnClickListener(this);
                        viewHolder.image2View.setTag(j);

                        viewHolder.name2View.setText(venue.name);
                    }



                }
            }
        } else {
            NearbyActivityViewHolder activityViewHolder = new NearbyActivityViewHolder();
            itemView = LayoutInflater.from(context).inflate(R.layout.item_activity, viewGroup, false);
            activityViewHolder.avatarView = (ImageView) itemView.findViewById(R.id.item_activity_avatar_imageView);
            activityViewHolder.stateView = (ImageView) itemView.findViewById(R.id.item_activity_state_imageView);
            activityViewHolder.nameView = (TextView) itemView.findViewById(R.id.item_activity_name_textView);
            activityViewHolder.peopleView = (TextView) itemView.findViewById(R.id.item_activity_people_textView);
            activityViewHolder.datetimeView = (TextView) itemView.findViewById(R.id.item_activity_datetime_textView);
            activityViewHolder.addressView = (TextView) itemView.findViewById(R.id.item_activity_address_textView);
            activityViewHolder.creatorView = (TextView) itemView.findViewById(R.id.item_activity_creator_textView);

            // Cut out two section header numbers before here.
            i = i - 2;

            // After the shift, i indexes nearby.actives, so position 2 gives actives.get(0). The
            // same i becomes the avatar's tag for onActivityAvatarClick.
            ActivityModel activity = nearby.actives.get(i);

            imageLoader.displayImage(activity.headimage, activityViewHolder.avatarView, avatarOptions);

            activityViewHolder.avatarView.setOnClickListener(this);
            activityViewHolder.avatarView.setTag(i);

            // An activity at 3/10 gets the ic_maybe_add icon and one at 10/10 gets ic_full_member.
            // Any num at or above maxnun counts as full.
            if (activity.num < activity.maxnun) {
                activityViewHolder.stateView.setImageResource(R.mipmap.ic_maybe_add);
            } else {
                activityViewHolder.stateView.setImageResource(R.mipmap.ic_full_member);
            }

            activityViewHolder.nameView.setText(activity.name);
            activityViewHolder.peopleView.setText(activity.num + "/" + activity.maxnun);
            activityViewHolder.datetimeView.setText(activity.activetime);
            activityViewHolder.addressView.setText(activity.area);
            activityViewHolder.creatorView.setText(activity.username);
        }

        return itemView;
    }

    @Override
    public void onClick(View view) {
        // The tags are Integers set in getView and getHeaderView. Going through String.valueOf and
        // Integer.valueOf turns them back into int indexes.
        if (view.getId() == R.id.section_header_more_textView) {
            int headerId = Integer.valueOf(String.valueOf(view.getTag()));
            if (listener != null) {
                // Header ids 0, 1 and 2 select the clubs, venues and activities more-action, and
                // getHeaderId produces no other value.
                if (headerId == 0) {
                    listener.onMoreClubsClick();
                } else if (headerId == 1) {
                    listener.onMoreVenuesClick();
                } else if (headerId == 2) {
                    listener.onMoreActivitiesClick();
                }
            }
        } else if (view.getId() == R.id.item_activity_avatar_imageView) {
            // The index is the activity's position in nearby.actives, already shifted by two in
            // getView.
            if (listener != null) {
                listener.onActivityAvatarClick(Integer.valueOf(String.valueOf(view.getTag())));
            }
        } else if (view.getId() == R.id.item_nearby_club_1_avatar_imageView
                || view.getId() == R.id.item_nearby_club_2_avatar_imageView
                || view.getId() == R.id.item_nearby_club_3_avatar_imageView
                || view.getId() == R.id.item_nearby_club_4_avatar_imageView) {
            // Reports the club's index 0 to 3 in nearby.clubs, matching whichever of the four
            // slots was tapped.
            if (listener != null) {
                listener.onClubAvatarClick(Integer.valueOf(String.valueOf(view.getTag())));
            }
        } else if (view.getId() == R.id.item_nearby_venues_1_image_imageView
                || view.getId() == R.id.item_nearby_venues_2_image_imageView) {
            // Reports venue index 0 or 1 in nearby.venues.
            if (listener != null) {
                listener.onVenueImageClick(Integer.valueOf(String.valueOf(view.getTag())));
            }
        }
    }

    class NearbyHeaderViewHolder {
        TextView titleView;
        TextView moreView;
    }

    /**
     * Filled once per inflated activity row and not stored as a tag, since getView never reuses
     * its view argument.
     */
    class NearbyActivityViewHolder {
        ImageView avatarView;
        ImageView stateView;
        TextView nameView;
        TextView peopleView;
        TextView datetimeView;
        TextView addressView;
        TextView creatorView;
    }

    /**
     * One field per slot: the club row has four fixed avatar and name pairs, matching the j cases
     * in getView.
     */
    class NearbyClubViewHolder {
        ImageView club1AvatarView;
        ImageView club2AvatarView;
        ImageView club3AvatarView;
        ImageView club4AvatarView;
        TextView club1NameView;
        TextView club2NameView;
        TextView club3NameView;
        TextView club4NameView;
    }

    /**
     * Two fixed slots, matching the j == 0 and j == 1 cases in getView.
     */
    class NearbyVenueViewHolder {
        ImageView image1View;
        ImageView image2View;
        TextView name1View;
        TextView name2View;
    }

    /**
     * Each method runs only when its view is tapped, and index arguments point into the matching
     * list of the current NearbyModel.
     */
    public interface NearbyClickListener {
        void onMoreClubsClick();
        void onMoreVenuesClick();
        void onMoreActivitiesClick();
        void onClubAvatarClick(int index);
        void onActivityAvatarClick(int index);
        void onVenueImageClick(int index);
    }
}
