/*
 * Feeds a sticky-header photo grid in which photos are grouped by the day of their dateline and
 * can be checked one day at a time. getHeaderId turns each dateline into the start of its day in
 * milliseconds, and that value both groups the cells and tags each header's check box. In
 * selectMode, binding a header sets its box from that day's isChecked flags while suppressCheck is
 * false, so onCheckedChanged ignores those calls. A real tap, made while suppressCheck is true,
 * sets isChecked on every photo of the day and redraws, and getView then shows a mark and dimmed
 * thumbnail on each checked cell.
 */
package com.briredex.lanhou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.sdk.model.activity.ActivityPhotoModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AlbumSelectAdapter extends BaseAdapter implements
	CompoundButton.OnCheckedChangeListener,StickyGridHeadersSimpleAdapter {

private List<ActivityPhotoModel> photos;
private Context context;
private DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.mipmap.ic_default_image)
		.showImageForEmptyUri(R.mipmap.ic_default_image)
		.showImageOnFail(R.mipmap.ic_default_image).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true).build();
/**
 * The owner sets this directly. Header boxes are shown and synced only while it is true, and a
 * change shows at the next bind.
 */
public boolean selectMode;
/**
 * While true, onCheckedChanged applies a box change to the photos. getHeaderView sets it false
 * only around its own setChecked calls.
 */
public boolean suppressCheck = true;

public AlbumSelectAdapter(Context context, List<ActivityPhotoModel> photos) {
	this.context = context;
	this.photos = photos;
}

@Override
public int getCount() {
	return photos != null ? photos.size() : 0;
}

@Override
public Object getItem(int position) {
	return photos.get(position);
}

@Override
public long getItemId(int position) {
	return position;
}

@Override
public long getHeaderId(int position) {
	final ActivityPhotoModel model = photos.get(position);
	// DateFormat.parse reads from the start of the text, so any time text after the day is ignored
	// and photos of one day get the same millisecond value.
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	Date date = null;
	try {
		date = sdf.parse(model.dateline);
	} catch (ParseException e) {
		e.printStackTrace();
	}
	return date.getTime();
}

@Override
public View getHeaderView(int position, View convertView, ViewGroup parent) {
	DateHeaderHolder headerHolder;
	if (convertView == null) {
		convertView = LayoutInflater.from(context).inflate(
				R.layout.section_album_view_01, parent, false);
		headerHolder = new DateHeaderHolder();
		headerHolder.titleText = (TextView) convertView
				.findViewById(R.id.section_album_view_title_textView);
		headerHolder.checkBox = (CheckBox) convertView
				.findViewById(R.id.checkbox);
		convertView.setTag(headerHolder);
	} else {
		headerHolder = (DateHeaderHolder) convertView.getTag();
	}
	final ActivityPhotoModel model = photos.get(position);
	headerHolder.titleText.setText(model.dateline);
	// The box carries the header id (the day), and onCheckedChanged uses it to find the photos of
	// that group.
	headerHolder.checkBox.setTag(getHeaderId(position));
	// The listener is attached before the box is set below, so those setChecked calls do reach it.
	// The suppressCheck toggling keeps them from changing any data.
	headerHolder.checkBox.setOnCheckedChangeListener(this);
	if(selectMode){
		headerHolder.checkBox.setVisibility(View.VISIBLE);
		convertView.setEnabled(true);
		// The box is checked only if every photo of this day is checked. This rescans
		// all photos on every header bind.
		int count = 0;
		int checkedCount = 0; 
		long day = getHeaderId(position);
		for(int i = 0; i < photos.size(); i++){
			if(getHeaderId(i) == day){
				count++;
				if(photos.get(i).isChecked) checkedCount++;
			}
		}
		if(count == checkedCount){
			suppressCheck = false;
			headerHolder.checkBox.setChecked(true);
			suppressCheck = true;
		}else{
			suppressCheck = false;
			headerHolder.checkBox.setChecked(false);
			suppressCheck = true;
		}
	}else{
		// Outside selectMode the box is hidden, and its checked state is left as it was.
		headerHolder.checkBox.setVisibility(View.GONE);
	}

	return convertView;
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {
	PhotoHolder holder;
	if (convertView == null) {
		holder = new PhotoHolder();
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_photo_album_detail, parent, false);
		holder.photo = (ImageView) convertView.findViewById(R.id.item_photo_album_photo_imageView);
		holder.checkMark = (ImageView) convertView.findViewById(R.id.isCheck);
		convertView.setTag(holder);
	} else {
		holder = (PhotoHolder) convertView.getTag();
	}
	ActivityPhotoModel model = (ActivityPhotoModel) photos.get(position);
	ImageLoader.getInstance().displayImage(model.image_thumbnail_1,holder.photo,options);
	if(model.isChecked){
		holder.checkMark.setVisibility(View.VISIBLE);
		// setAlpha(int) takes 0 to 255, so 200 dims a checked thumbnail to about 78 percent
		// opacity.
		holder.photo.setAlpha(200);
	}else{
		holder.checkMark.setVisibility(View.GONE);
		holder.photo.setAlpha(255);
	}
	return convertView;
}

class DateHeaderHolder {
	TextView titleText;
	CheckBox checkBox;
}

class PhotoHolder{
	ImageView photo;
	ImageView checkMark;
}

@Override
public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	CheckBox checkBox = (CheckBox) buttonView;
	// This is the Long that getHeaderView set as the tag, unboxed to the day's value.
	long day = (Long) checkBox.getTag();
	// A user tap sets every photo of the same day, then redraws so the cells and the header
	// agree.
	if(suppressCheck){
		for(int i = 0; i < photos.size(); i++){
			if(getHeaderId(i) == day){
				photos.get(i).isChecked = isChecked;
			}
		}
		// The redraw rebinds the headers with suppressCheck false around setChecked, so header
		// syncing does not loop back into this update.
		notifyDataSetChanged();
	}
}


}
