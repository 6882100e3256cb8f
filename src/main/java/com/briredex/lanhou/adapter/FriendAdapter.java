/*
 * Lists friends under sticky letter headers, each row showing an avatar, a nickname and a check
 * box. Rows and headers read filteredContainer, inherited from SearchAdapter. The header id and
 * title both come from the first character of the friend's pinyin, and non-letters are gathered
 * under '#'. Checks are kept per uid in checkedIds rather than in the rows, so they follow the
 * friend through recycling and filtering. CheckChangeListener updates that set and forwards each
 * change to the FriendCheckListener.
 */
package com.briredex.lanhou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.sdk.model.friend.FriendModel;
import com.briredex.library.widget.SearchAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class FriendAdapter extends SearchAdapter<FriendModel> implements StickyListHeadersAdapter {


private Context context;
private ImageLoader imageLoader;
private DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.mipmap.ic_default_avatar)
		.showImageForEmptyUri(R.mipmap.ic_default_avatar)
		.showImageOnFail(R.mipmap.ic_default_avatar)
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
/**
 * CheckChangeListener reads this on each change; while it is null, checks are only recorded in
 * checkedIds.
 */
FriendCheckListener checkListener;
/**
 * Uids of the checked friends, so a recycled row shows the check of the friend it now shows.
 */
final Set<Long> checkedIds = new HashSet<>();


public FriendAdapter(Context context,List<FriendModel> container) {
	super(container, context);
	this.context = context;
	imageLoader = ImageLoader.getInstance();
	setIgnoreCase(true);//是否忽略大小写
}

@Override
public long getHeaderId(int position) {
	final FriendModel model = filteredContainer.get(position);
	long code = 35;
	if(model.pinyin.length() > 0){
		String pinyin = "" + model.pinyin.subSequence(0, 1).charAt(0);
		// Only a single ASCII letter matches; any other first character keeps the default id.
		Pattern pattern = Pattern.compile("[a-zA-Z]");
		Matcher match = pattern.matcher(pinyin);
		if(match.matches()){
			// The letter's char code is the id, e.g. pinyin "zhang" gives 'z', which is 122. Upper
			// and lower case of one letter get different ids, and their titles differ to match.
			code = model.pinyin.subSequence(0, 1).charAt(0);
		}else{
			code = 35;
		}
	}
	// Empty pinyin also gets id 35, matching its '#' title.
	return code;
}

@Override
public View getHeaderView(int position, View convertView, ViewGroup parent) {
	FriendHeaderHolder headerHolder;
	if (convertView == null) {
		headerHolder = new FriendHeaderHolder();
		convertView = LayoutInflater.from(context).inflate(
				R.layout.section_member_view, parent, false);
		headerHolder.titleText = (TextView) convertView.findViewById(R.id.section_member_view_title_textView);
		convertView.setTag(headerHolder);
	} else {
		headerHolder = (FriendHeaderHolder) convertView.getTag();
	}
	final FriendModel model = filteredContainer.get(position);
	String pinyin = "";
	if(model.pinyin.length() > 0){
		pinyin = "" + model.pinyin.subSequence(0, 1).charAt(0);
	}
	// This is the same first-letter test as getHeaderId, so a title and its id agree: an empty
	// string or a non-letter first character shows '#'.
	Pattern pattern = Pattern.compile("[a-zA-Z]");
	Matcher match = pattern.matcher(pinyin);
	if(match.matches()){
		headerHolder.titleText.setText(pinyin);
	}else{
		headerHolder.titleText.setText("#");
	}
	return convertView;
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {
	FriendHolder holder;
	if(convertView == null){
		convertView = LayoutInflater.from(context).inflate(R.layout.item_friend_request_user, parent,false);
		holder = new FriendHolder();
		holder.avatar = (ImageView) convertView.findViewById(R.id.item_user_avatar_imageView);
		holder.nameText = (TextView) convertView.findViewById(R.id.item_user_name_textView);
		holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_user_check_box);
		convertView.setTag(holder);
	}else{
		holder = (FriendHolder) convertView.getTag();
	}
	FriendModel model = filteredContainer.get(position);
	// The default avatar is shown while loading, for an empty URL and on failure.
	imageLoader.displayImage(model.headimage, holder.avatar,options);
	holder.nameText.setText(model.nickname);
	// A new listener on every bind, so a recycled row reports the uid of the friend now shown. The
	// old one is removed first, so restoring the check reports nothing.
	holder.checkBox.setOnCheckedChangeListener(null);
	holder.checkBox.setChecked(checkedIds.contains(model.uid));
	bindCheckListener(holder,model.uid);
	return convertView;
}

private void bindCheckListener(FriendHolder holder,long userId){
	holder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, userId));
}

/**
 * Passing null stops the forwarding, while checks are still recorded in checkedIds.
 */
public void setCheckListener(FriendCheckListener listener){
	this.checkListener = listener;
}

public interface FriendCheckListener{
	void onCheckChanged(long friendUid, boolean checked);
}

class FriendHeaderHolder{
	TextView titleText;
}

class FriendHolder {
	ImageView avatar;
	TextView nameText;
	CheckBox checkBox;
}

}
