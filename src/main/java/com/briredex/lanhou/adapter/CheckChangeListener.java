package com.briredex.lanhou.adapter;

import android.widget.CompoundButton;

/**
 * Keeps the friend's uid from bind time and records its check in the adapter. The adapter's
 * listener is read on each change, so it can be set after rows exist.
 */
class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	private final long friendUid;
	final FriendAdapter adapter;

	CheckChangeListener(FriendAdapter adapter,long friendUid) {
		this.adapter = adapter;
		this.friendUid = friendUid;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			adapter.checkedIds.add(friendUid);
		}else{
			adapter.checkedIds.remove(friendUid);
		}
		if(adapter.checkListener != null){
			adapter.checkListener.onCheckChanged(friendUid, isChecked);
		}
	}
}
