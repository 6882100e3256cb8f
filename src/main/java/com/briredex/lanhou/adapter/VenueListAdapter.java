/*
 * List adapter that shows VenueModel entries, each as an image, a name and an area in item_venue.
 * Images load through the shared ImageLoader and fall back to a default venue picture while
 * loading, for an empty URI or on failure. Rows are recycled through a VenueViewHolder stored in
 * the row's tag. The venue list is kept by reference, and a null list shows as empty.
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
import com.briredex.lanhou.sdk.model.venue.VenueModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VenueListAdapter extends BaseAdapter {
    /**
     * Not copied, so the caller's later edits appear the next time getView reads the list.
     */
    private List<VenueModel> venues;
    private Context context;
    private ImageLoader imageLoader;

    /**
     * One options object is shared by all rows. Caching in memory and on disk avoids reloading the
     * same image as rows scroll back into view.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.ic_default_venue)
            .showImageForEmptyUri(R.mipmap.ic_default_venue)
            .showImageOnFail(R.mipmap.ic_default_venue)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    public VenueListAdapter(Context context, List<VenueModel> venues) {
        this.context = context;
        this.venues = venues;
        this.imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // getItem and getView assume a list because they are called only for positions below this
        // count.
        return venues != null ? venues.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return venues.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VenueViewHolder viewHolder;
        if (convertView == null) {
            // new views
            convertView = LayoutInflater.from(context).inflate(R.layout.item_venue, parent, false);
            viewHolder = new VenueViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_venues_head_imageView);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.item_venues_name_textView);
            viewHolder.areaView = (TextView) convertView.findViewById(R.id.item_venues_address_textView);
            convertView.setTag(viewHolder);
        } else {
            // recycle views
            viewHolder = (VenueViewHolder) convertView.getTag();
        }

        // set view content
        VenueModel venueModel = venues.get(position);
        // displayImage is called on every bind, recycled rows included, so the image view is
        // pointed at the current venue's image.
        imageLoader.displayImage(venueModel.image, viewHolder.imageView, displayOptions);
        viewHolder.nameView.setText(venueModel.name);
        // The area text goes into the view found by the address id.
        viewHolder.areaView.setText(venueModel.area);

        return convertView;
    }

    /**
     * Caches the image and the two text views of one row so that recycled rows skip findViewById.
     */
    class VenueViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView areaView;
    }

}
