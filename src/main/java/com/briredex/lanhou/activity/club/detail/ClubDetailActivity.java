/*
 * Shows one club's detail screen. onCreate reads the club id from the intent, registers with
 * EventBus, builds the title bar and pull-down menu, and starts a ShowClubApi request while the
 * progress layout spins. onClubLoaded stores the returned ClubDetailModel, and showClubInfo fills
 * each section from it, showing member-only parts by is_member and creator-only parts by comparing
 * uid with the session user. Clicks route through onClick to helpers that start other screens, the
 * group chat or sharing. The exit flow ends in onSuccess, which posts a deleted_club event and
 * finishes the screen once the success HUD is dismissed, while an edit_club_result event patches
 * the stored model and redraws it.
 */
package com.briredex.lanhou.activity.club.detail;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.github.androidprogresslayout.ProgressLayout;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.activity.album.PhotoAlbumActivity;
import com.briredex.lanhou.activity.activity.album.VideoAlbumActivity;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.activity.club.management.ClubManagementActivity;
import com.briredex.lanhou.activity.club.management.ClubMembersActivity;
import com.briredex.lanhou.activity.common.ReportActivity;
import com.briredex.lanhou.activity.friend.InviteFriendToClubActivity;
import com.briredex.lanhou.activity.launcher.LoginActivity;
import com.briredex.lanhou.library.photoview.PhotoData;
import com.briredex.lanhou.library.photoview.PhotoPreviewActivity;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.api.club.ExitClubRequest;
import com.briredex.lanhou.sdk.api.club.ShowClubApi;
import com.briredex.lanhou.sdk.api.common.ReportAPI;
import com.briredex.lanhou.sdk.model.activity.ActivityPhotoModel;
import com.briredex.lanhou.sdk.model.activity.ActivityVideoModel;
import com.briredex.lanhou.sdk.model.club.ClubDetailModel;
import com.briredex.lanhou.sdk.model.club.ClubModel;
import com.briredex.lanhou.sdk.model.user.UserBasicInfoModel;
import com.briredex.library.store.ASFObjectStore;
import com.briredex.library.widget.BadgeView;
import com.briredex.library.widget.TitleBar;
import com.briredex.navbardrawer.control.PulldownMenuView;
import com.briredex.navbardrawer.utility.MenuUtility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ClubDetailActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, SVProgressHUD.SVProgressHUDListener, ShowClubApi.ShowClubListener,
		ExitClubRequest.ExitClubCallback {

	/**
	 * Parallel to menuTitles: the icon at each index belongs to the title at the same index in the
	 * pull-down menu.
	 */
	private static final int[] menuIcons = { R.mipmap.nav_bar_invite, R.mipmap.nav_bar_exit };

	private static final int[] menuTitles = { R.string.invite_friends, R.string.exit_club };

	/**
	 * Fixed preview slots that showClubInfo fills by list position together with memberNameIds, so
	 * member 0 gets the first avatar view and the first name view.
	 */
	private static final int[] memberAvatarIds = { R.id.activity_club_detail_member_1_avatar_imageView,
			R.id.activity_club_detail_member_2_avatar_imageView,
			R.id.activity_club_detail_member_3_avatar_imageView,
			R.id.activity_club_detail_member_4_avatar_imageView };

	private static final int[] memberNameIds = { R.id.activity_club_detail_member_1_name_textView,
			R.id.activity_club_detail_member_2_name_textView,
			R.id.activity_club_detail_member_3_name_textView,
			R.id.activity_club_detail_member_4_name_textView };

	/**
	 * Preview slots for the photos list, filled by position; a slot whose photo has no image URL
	 * is left as it was.
	 */
	private static final int[] photoImageIds = { R.id.activity_club_detail_photo_1_imageView,
			R.id.activity_club_detail_photo_2_imageView,
			R.id.activity_club_detail_photo_3_imageView };

	private static final int[] videoImageIds = { R.id.activity_club_detail_video_1_imageView,
			R.id.activity_club_detail_video_2_imageView,
			R.id.activity_club_detail_video_3_imageView };

	private PulldownMenuView pulldownMenu;
	private TitleBar titleBar;
	private ProgressLayout progressLayout;
	private ImageLoader imageLoader;

	/**
	 * Read from the "cid" extra, 0 when absent; it is used as the group chat id, for notification
	 * settings, invitations, sharing and the album and announcement screens.
	 */
	long clubId;
	/**
	 * Null until onClubLoaded. The click listeners that read it are attached only inside
	 * showClubInfo after a non-null check, so those handlers run only once a model is loaded.
	 */
	private ClubDetailModel club;

	/**
	 * One options object shared by all photo slots: the same default picture shows while loading,
	 * for an empty URL and on failure.
	 */
	private DisplayImageOptions photoOptions = new DisplayImageOptions.Builder().showImageOnLoading(
			R.mipmap.ic_default_image).showImageForEmptyUri(R.mipmap.ic_default_image).showImageOnFail(
			R.mipmap.ic_default_image).build();

	private DisplayImageOptions videoOptions = new DisplayImageOptions.Builder().showImageOnLoading(
			R.mipmap.ic_default_video_cover).showImageForEmptyUri(R.mipmap.ic_default_video_cover)
			.showImageOnFail(R.mipmap.ic_default_video_cover).build();

	/**
	 * True means the edit action has not yet been added; addTitleAction clears it so redraws after
	 * an edit do not add a second action.
	 */
	private boolean titleActionAdded = true;

	private void setupTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(R.string.club_infofrmation);
		titleBar.setLeftClickListener(new ClubDetailCloseListener(this));
		// Pulldown menu
		createPulldownMenu(titleBar);
	}

	private void createPulldownMenu(View navBar) {
		List<String> numbers = new ArrayList<>();
		for (int title : menuTitles) {
			numbers.add(getString(title));
		}
		// The local array shadows the static resource ids; it holds the resolved strings in the
		// same order, which MenuUtility pairs with menuIcons.
		String[] menuTitles = numbers.toArray(new String[0]);
		// Converts 80 dp to pixels for the current screen; at a density of 2.0 this gives 160 px,
		// and the cast drops any fraction.
		int menuWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80.0f, getResources()
				.getDisplayMetrics());
		MenuUtility menuUtility = new MenuUtility(this, menuIcons, menuTitles, menuWidth, navBar);
		pulldownMenu = menuUtility.getPulldownMenuView(null);
		pulldownMenu.setMaxTextLength(8);
		pulldownMenu.setMenuTextColor(0xff0073E5);
		pulldownMenu.setOnMenuItemClickListener(new ClubDetailMenuListener(this));
	}

	private void addTitleAction() {
		if (titleActionAdded) {
			titleActionAdded = false;
			ClubDetailEditAction action = new ClubDetailEditAction(this, R.mipmap.title_bar_add);
			titleBar.addAction(action);
		}
	}

	final void showMenu() {
		pulldownMenu.show();
	}

	private void initProgressLayout() {
		progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
	}

	/**
	 * Can run more than once, since editClubResult calls it after an edit, so each step sets a
	 * view's state rather than appending to it. Only the title action needs a guard against
	 * repeating.
	 */
	private void showClubInfo() {
		if (club != null) {
			// 部落头像
			ImageView avatarView = (ImageView) findViewById(R.id.activity_club_detail_avatar_imageView);
			DisplayImageOptions clubAvatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(
					R.mipmap.ic_default_club_avatar).showImageForEmptyUri(R.mipmap.ic_default_club_avatar)
					.showImageOnFail(R.mipmap.ic_default_club_avatar).build();
			imageLoader.displayImage(club.image_thumbnail_1, avatarView, clubAvatarOptions);
			avatarView.setOnClickListener(this);
			// 名称
			TextView nameView = (TextView) findViewById(R.id.activity_club_detail_name_textView);
			nameView.setText(club.name);
			// An is_auth of 1 adds the badge icon to the right of the name; other values leave the
			// drawables as they were.
			if (club.is_auth == 1) {
				nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_club_v, 0);
			}
			// 创建者
			((TextView) findViewById(R.id.activity_club_detail_creator_textView)).setText(getString(R.string.creator)
					+ "：" + club.username);
			// 运动种类
			TextView sportTypeView = (TextView) findViewById(R.id.activity_club_detail_sport_type_textView);
			sportTypeView.setText(club.tname);
			sportTypeView.setVisibility(View.VISIBLE);
			// 简介
			((TextView) findViewById(R.id.activity_club_detail_brief_textView)).setText(club.information);
			// 成员
			((TextView) findViewById(R.id.activity_club_detail_member_number_textView)).setText(String
					.valueOf(club.members_count));
			// Each member at index i fills avatar slot i and name slot i. Avatars fall back to the
			// default avatar while loading, for an empty URL or on failure.
			if (club.members != null) {
				int count = club.members.size();
				for (int index = 0; index < count; index++) {
					UserBasicInfoModel user = club.members.get(index);
					ImageView imageView = (ImageView) findViewById(memberAvatarIds[index]);
					TextView nameText = (TextView) findViewById(memberNameIds[index]);
					DisplayImageOptions memberOptions = new DisplayImageOptions.Builder().showImageOnLoading(
							R.mipmap.ic_default_avatar).showImageForEmptyUri(R.mipmap.ic_default_avatar)
							.showImageOnFail(R.mipmap.ic_default_avatar).build();
					imageLoader.displayImage(user.headimage, imageView, memberOptions);
					nameText.setText(user.username);
				}
			}
			// 活动数量
			BadgeView badge = (BadgeView) findViewById(R.id.activity_club_detail_club_number_badgeView);
			// A count of, for example, 3 shows "3" in the badge; zero hides the badge instead of
			// showing "0".
			if (club.actives != 0) {
				badge.setText(String.valueOf(club.actives));
			} else {
				badge.hide();
			}
			// 精彩回顾 - 照片
			if (club.photos != null) {
				int count = club.photos.size();
				for (int index = 0; index < count; index++) {
					ActivityPhotoModel photo = club.photos.get(index);
					// A photo without an image URL is skipped, and its slot keeps the default
					// picture from the layout.
					if (photo.image != null) {
						ImageView imageView = (ImageView) findViewById(photoImageIds[index]);
						imageLoader.displayImage(photo.image, imageView, photoOptions);
					}
				}
			}
			// 精彩回顾 - 视频
			if (club.videos != null) {
				int count = club.videos.size();
				for (int index = 0; index < count; index++) {
					ActivityVideoModel video = club.videos.get(index);
					if (video.cover != null) {
						ImageView imageView = (ImageView) findViewById(videoImageIds[index]);
						imageLoader.displayImage(video.cover, imageView, videoOptions);
					}
				}
			}
			// 部落公告
			((TextView) findViewById(R.id.activity_club_detail_announcement_textView)).setText(club.notice);
			// 管理
			View managementLayout = findViewById(R.id.activity_club_detail_management_layout);
			managementLayout.setOnClickListener(this);
			// The listener is set either way, but the management row is shown only when the
			// logged-in user id equals the club's creator uid.
			if (SessionManager.getInstance(getApplicationContext()).getUserId() == club.uid) {
				managementLayout.setVisibility(View.VISIBLE);
			}
			// 接收新消息提醒
			View messagesAlertLayout = findViewById(R.id.activity_club_detail_messages_alert_layout);
			// The notification switch exists only for members. isreceive 0 maps to checked. The
			// listener is attached after setChecked, so setting the first state does not send a
			// notification change to the chat client.
			if (club.is_member == 1) {
				messagesAlertLayout.setVisibility(View.VISIBLE);
				Switch messagesAlertSwitch = (Switch) findViewById(R.id.activity_club_detail_messages_alert_switch);
				messagesAlertSwitch.setChecked(club.isreceive == 0);
				messagesAlertSwitch.setOnCheckedChangeListener(this);
			}
			// 进入群聊/申请加入部落
			Button actionButton = (Button) findViewById(R.id.activity_club_detail_action_button);
			actionButton.setOnClickListener(this);
			// Members get the enter-chat label and others the join label; onActionClick makes the
			// same is_member check to decide what the click does.
			if (club.is_member == 1) {
				actionButton.setText(R.string.enter_the_chat);
			} else {
				actionButton.setText(R.string.application_join_club);
			}
			// 举报
			View reportButton = findViewById(R.id.activity_club_detail_report_button);
			reportButton.setOnClickListener(this);
			// 部落公告
			View announcementLayout = findViewById(R.id.activity_club_detail_announcement_layout);
			announcementLayout.setOnClickListener(this);
			// 部落成员
			View membersAllLayout = findViewById(R.id.activity_club_detail_members_layout);
			membersAllLayout.setOnClickListener(this);
			// 部落活动
			View activityListLayout = findViewById(R.id.activity_club_detail_activity_layout);
			activityListLayout.setOnClickListener(this);
			// 精彩回顾 - 相册
			View photoAlbumLayout = findViewById(R.id.activity_club_detail_photos_layout);
			photoAlbumLayout.setOnClickListener(this);
			// 精彩回顾 - 视频集锦
			View videoAlbumLayout = findViewById(R.id.activity_club_detail_videos_layout);
			videoAlbumLayout.setOnClickListener(this);
			// 邀请好友
			if (club.is_member == 1) {
				addTitleAction();
				// 分享部落信息
				View shareToLayout = findViewById(R.id.activity_club_detail_share_to_layout);
				shareToLayout.setVisibility(View.VISIBLE);
				shareToLayout.setOnClickListener(this);
			}
		}
	}

	/**
	 * Copies only the edited fields into the loaded model and keeps its members, counts and flags.
	 * The thumbnail is set to the new full image URL so the avatar shows the edited picture. A
	 * null event is ignored.
	 */
	@SuppressWarnings("unused")
	@Subscriber(tag = "edit_club_result")
	private void editClubResult(ClubModel club) {
		if (club != null) {
			this.club.name = club.name;
			this.club.image = club.image;
			this.club.image_thumbnail_1 = club.image;
			this.club.information = club.information;
			this.club.tname = club.tname;
			showClubInfo();
		}
	}

	private void openAnnouncementPage() {
		Intent intent = new Intent(this, ClubAnnouncementActivity.class);
		intent.putExtra("cid", clubId);
		// The creator, found by comparing uid with the session user, is passed on as the manager;
		// the members, activities and album screens repeat the same check.
		boolean isCreator = club.uid == SessionManager.getInstance(getApplicationContext()).getUserId();
		intent.putExtra("isManager", isCreator);
		startActivity(intent);
	}

	private void openManagement() {
		Intent intent = new Intent(this, ClubManagementActivity.class);
		// Passes the key returned by the object store instead of putting the model itself into the
		// intent.
		intent.putExtra("clubKey", ASFObjectStore.getDefault().pushWeak(club));
		startActivity(intent);
	}

	/**
	 * “进入群聊\申请加入部落”按钮被点击
	 */
	private void onActionClick() {
		if (club.is_member == 1) {
			openGroupChat();
		} else {
			openApplyJoin();
		}
	}

	/**
	 * 申请加入部落
	 */
	private void openApplyJoin() {
		// When not logged in, ensureLogin has already opened the login screen and the join screen
		// is not started.
		if (ensureLogin()) {
			Intent intent = new Intent(this, ApplicationJoinClubActivity.class);
			intent.putExtra("clubName", club.name);
			intent.putExtra("cid", club.id);
			startActivity(intent);
		}
	}

	/**
	 * 进入群聊
	 */
	private void openGroupChat() {
		// Uses the club id as the group conversation id, the same id that onCheckedChanged uses.
		// Nothing happens when RongIM has no instance.
		if (RongIM.getInstance() != null) {
			RongIM.getInstance().startGroupChat(this, String.valueOf(clubId), club.name);
		}
	}

	private void openMembers() {
		Intent intent = new Intent(this, ClubMembersActivity.class);
		intent.putExtra("cid", club.id);
		boolean isCreator = club.uid == SessionManager.getInstance(getApplicationContext()).getUserId();
		intent.putExtra("isManager", isCreator);
		startActivity(intent);
	}

	private void openReport() {
		Intent reportIntent = new Intent(this, ReportActivity.class);
		reportIntent.putExtra("sourceId", club.id);
		reportIntent.putExtra("sourceType", ReportAPI.ReportSourceType.Club);
		startActivity(reportIntent);
	}

	/**
	 * 分享部落信息
	 */
	private void shareClub() {
		String format = "http://www.clubapp.example/mobile/app_share.html?club=%d";
		// The %d placeholder takes clubId, so club 42 ends the query with club=42.
		String url = String.format(format, clubId);
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(club.name);
		oks.setTitleUrl(url);
		oks.setText("快来加入俱乐部吧");
		// The share image is the disk-cached file for the thumbnail URL. It is set only when that
		// URL is non-empty and the file is in the disk cache.
		if (!TextUtils.isEmpty(club.image_thumbnail_1)) {
			File image = imageLoader.getDiskCache().get(club.image_thumbnail_1);
			if (image != null) {
				oks.setImagePath(image.getAbsolutePath());
			}
		}
		// The same club URL serves as the title link, the content link and the site link.
		oks.setUrl(url);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(url);
		oks.show(this);
	}

	private void openActivities() {
		Intent intent = new Intent(this, ClubActivityActivity.class);
		intent.putExtra("cid", club.id);
		boolean isCreator = club.uid == SessionManager.getInstance(getApplicationContext()).getUserId();
		intent.putExtra("isManager", isCreator);
		startActivity(intent);
	}

	private void openAvatarPreview() {
		ArrayList<Object> photos = new ArrayList<>();
		PhotoData photo = new PhotoData();
		// The preview gets the full club image path, not the thumbnail, wrapped as a one-item list
		// under the "photos" extra.
		photo.setPath(club.image);
		photos.add(photo);
		Intent intent = new Intent(this, PhotoPreviewActivity.class);
		intent.putExtra("photos", photos);
		startActivity(intent);
	}

	/**
	 * 邀请好友
	 */
	final void openInviteFriends() {
		Intent intent = new Intent(this, InviteFriendToClubActivity.class);
		intent.putExtra("cid", clubId);
		startActivity(intent);
	}

	final void showExitDialog() {
		// 创建者与普通成员显示不同的提示
		String message = club.uid == SessionManager.getInstance(getApplicationContext())
				.getUserId() ? getString(R.string.whether_to_dissolve_the_club) : getString(R.string.whether_to_exit_the_club);
		// Cancel has no listener and only closes the dialog. OK hands control to
		// ClubQuitConfirmListener.
		new AlertDialog.Builder(this).setTitle(R.string.prompt).setMessage(message).setNegativeButton(R.string.cancel,
				null).setPositiveButton(R.string.ok, new ClubQuitConfirmListener(this)).show();
	}

	private void openVideoAlbum() {
		Intent videoAlbumIntent = new Intent(this, VideoAlbumActivity.class);
		boolean isCreator = club.uid == SessionManager.getInstance(getApplicationContext()).getUserId();
		videoAlbumIntent.putExtra("isManager", isCreator);
		videoAlbumIntent.putExtra("cid", clubId);
		startActivity(videoAlbumIntent);
	}

	private void openPhotoAlbum() {
		Intent photoAlbumIntent = new Intent(this, PhotoAlbumActivity.class);
		boolean isCreator = club.uid == SessionManager.getInstance(getApplicationContext()).getUserId();
		photoAlbumIntent.putExtra("isManager", isCreator);
		photoAlbumIntent.putExtra("cid", clubId);
		startActivity(photoAlbumIntent);
	}

	/**
	 * Returns the session's login state, and opens LoginActivity as a side effect when that state
	 * is false.
	 */
	private boolean ensureLogin() {
		boolean loggedIn = SessionManager.getInstance(getApplicationContext()).isLoggedIn();
		if (!loggedIn) {
			Intent loginIntent = new Intent(ClubDetailActivity.this, LoginActivity.class);
			startActivity(loginIntent);
		}
		return loggedIn;
	}

	/**
	 * progressLayout must already exist when this runs, which is why onCreate calls
	 * initProgressLayout first.
	 */
	private void requestClubDetail() {
		ShowClubApi request = new ShowClubApi();
		request.listener = this;
		request.clubId = clubId;
		request.userId = SessionManager.getInstance(getApplicationContext()).getUserId();
		request.load();
		// show progress
		progressLayout.showProgress();
	}

	/**
	 * Called when the exit request succeeds. Registering this activity as the HUD listener makes
	 * onSVProgressHUDDismissed finish the screen after the success message, and the deleted_club
	 * event carries the club id for subscribers.
	 */
	@Override
	public void onSuccess(long clubId, String message) {
		if (!isFinishing()) {
			SVProgressHUD.showSuccessWithStatus(ClubDetailActivity.this, message);
			SVProgressHUD.setListener(ClubDetailActivity.this, ClubDetailActivity.this);
			EventBus.getDefault().post(clubId, "deleted_club");
		}
	}

	@Override
	public void onClubLoaded(ClubDetailModel club) {
		if (!isFinishing()) {
			this.club = club;
			showClubInfo();
			progressLayout.showContent();
		}
	}

	@Override
	public void onError(String message) {
		if (!isFinishing()) {
			progressLayout.showErrorText(message);
		}
	}

	@Override
	public void onFailure(String errMsg) {
		if (!isFinishing()) {
			SVProgressHUD.showErrorWithStatus(ClubDetailActivity.this, errMsg);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked maps to NOTIFY and unchecked to DO_NOT_DISTURB for the club's group
		// conversation. The null callback means the outcome is not observed here.
		if (isChecked) {
			RongIM.getInstance().getRongIMClient().setConversationNotificationStatus(
					Conversation.ConversationType.GROUP, String.valueOf(clubId),
					Conversation.ConversationNotificationStatus.NOTIFY, null);
		} else {
			RongIM.getInstance().getRongIMClient().setConversationNotificationStatus(
					Conversation.ConversationType.GROUP, String.valueOf(clubId),
					Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, null);
		}
	}

	@Override
	public void onClick(View v) {
		// Ids not listed here are ignored. The pull-down menu items do not come through this
		// method but through ClubDetailMenuListener.
		switch (v.getId()) {
		case R.id.activity_club_detail_report_button:
			openReport();
			break;
		case R.id.activity_club_detail_members_layout:
			openMembers();
			break;
		case R.id.activity_club_detail_management_layout:
			openManagement();
			break;
		case R.id.activity_club_detail_activity_layout:
			openActivities();
			break;
		case R.id.activity_club_detail_announcement_layout:
			openAnnouncementPage();
			break;
		case R.id.activity_club_detail_avatar_imageView:
			openAvatarPreview();
			break;
		case R.id.activity_club_detail_share_to_layout:
			shareClub();
			break;
		case R.id.activity_club_detail_action_button:
			onActionClick();
			break;
		case R.id.activity_club_detail_photos_layout:
			openPhotoAlbum();
			break;
		case R.id.activity_club_detail_videos_layout:
			openVideoAlbum();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_detail);
		// Must be read before requestClubDetail, which sends this id.
		clubId = getIntent().getLongExtra("cid", 0l);
		imageLoader = ImageLoader.getInstance();
		// Registered before the request so edit events are received for the whole life of the
		// screen; onDestroy removes the registration.
		EventBus.getDefault().register(this);
		setupTitleBar();
		initProgressLayout();
		requestClubDetail();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onSVProgressHUDDismissed() {
		if (!isFinishing()) {
			finish();
		}
	}

}
