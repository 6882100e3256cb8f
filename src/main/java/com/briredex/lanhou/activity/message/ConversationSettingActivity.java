/*
 * Settings screen for one chat, reached from the conversation title bar with a type string and a
 * target id. For a private chat, the header's name and avatar come from the local contact store.
 * For a group, they are fetched through ShowClubApi and filled in by onClubLoaded. The pin and
 * do-not-disturb switches are seeded from the RongIM client and write back to it on each toggle.
 * The clear button asks for confirmation before ClearMessagesListener wipes the history. isGroup,
 * fixed when the extras are read, picks GROUP or PRIVATE for every client call.
 */
package com.briredex.lanhou.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.activity.club.detail.ClubDetailActivity;
import com.briredex.lanhou.activity.user.UserActivity;
import com.briredex.lanhou.dao.ContactDao;
import com.briredex.lanhou.entity.Contact;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.api.club.ShowClubApi;
import com.briredex.lanhou.sdk.model.club.ClubDetailModel;
import com.briredex.library.widget.TitleBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.model.Conversation;

public class ConversationSettingActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, ShowClubApi.ShowClubListener {

    private TitleBar titleBar;
    private ImageView clubImage;
    private TextView clubNameText;
    private ImageView nickImage;
    private TextView nameText;
    private Switch chatTopSwitch;
    /**
     * Package-private so NotificationStatusCallback can set its checked state.
     */
    Switch freeSwitch;

    private String[] typeNames = {"group", "private"};
    private String conversationType;
    String targetId;
    /**
     * The name shown in the header and inserted into the clear confirmation. For groups it stays
     * null until the club has loaded.
     */
    private String displayName;
    /**
     * True only when the type extra equals "group". ClearMessagesListener reads it too.
     */
    boolean isGroup;

    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.ic_default_avatar).showImageForEmptyUri(R.mipmap.ic_default_avatar)
            .showImageOnFail(R.mipmap.ic_default_avatar).cacheInMemory(true).cacheOnDisk(true)
            .considerExifParams(true).build();

    private void readIntentExtras() {

        Intent intent = getIntent();
        this.conversationType = intent.getStringExtra("conversationType");
        this.targetId = intent.getStringExtra("targetid");

        // A missing type extra makes this equals call throw, so the extra is required.
        this.isGroup = conversationType.equals(typeNames[0]);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_private_setting);

        // Extras are read first because the title bar and the views branch on isGroup.
        readIntentExtras();

        initTitleBar();
        initViews();

        // Bound after initViews, so the pin switch's initial setChecked there does not call
        // setChatTop.
        bindListeners();

    }

    private void bindListeners() {
        chatTopSwitch.setOnCheckedChangeListener(this);
        freeSwitch.setOnCheckedChangeListener(this);
        findViewById(R.id.activity_msg_setting_clear_btn).setOnClickListener(this);
        nickImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // The nickname image opens the detail screen and the clear button asks for confirmation.
        // Clicks on other views are ignored.
        switch (view.getId()) {
            case R.id.activity_msg_setting_nick_img:
                openDetail();
                break;
            case R.id.activity_msg_setting_clear_btn:
                confirmClearMessages();
                break;
        }

    }

    private void openDetail() {
        // Groups open the club detail with a "cid" extra, and private chats open the user profile
        // with a "uid" extra. Both need targetId to parse as a long.
        Intent intent = new Intent(this, isGroup ? ClubDetailActivity.class : UserActivity.class);
        intent.putExtra(isGroup ? "cid" : "uid", Long.parseLong(targetId));
        startActivity(intent);
    }

    private void confirmClearMessages() {

        // Formats the group or user confirmation string with displayName. The positive button
        // clears the history, and the negative one only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setMessage(String.format(isGroup ? getString(R.string.msg_clear_club_msg)
                                : getString(R.string.msg_clear_user_msg), displayName))
                .setTitle(R.string.prompt).setPositiveButton(R.string.yes, new ClearMessagesListener(this))
                .setNegativeButton(R.string.cancel, new DismissDialogListener(this)).create().show();
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {

        // Routes each toggle by view id: the pin switch pins or unpins the chat, and the free
        // switch sets do-not-disturb.
        switch (button.getId()) {
            case R.id.activity_msg_setting_chat_top_swit:
                setChatTop(checked);
                break;
            case R.id.activity_msg_setting_free_swit:
                setNotificationStatus(checked);
                break;
        }
    }

    private void setChatTop(boolean top) {

        // No callback is passed, so the result of the pin change is not observed.
        RongIM.getInstance().getRongIMClient().setConversationToTop(
                isGroup ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE,
                targetId, top, null);

    }

    private void setNotificationStatus(boolean status) {

        // Checked maps to DO_NOT_DISTURB and unchecked to NOTIFY.
        RongIM.getInstance()
                .getRongIMClient()
                .setConversationNotificationStatus(
                        isGroup ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE,
                        targetId, status ?
                                Conversation.ConversationNotificationStatus.DO_NOT_DISTURB :
                                    Conversation.ConversationNotificationStatus.NOTIFY, null);

    }

    private void initViews() {

        this.clubImage = (ImageView) findViewById(R.id.activity_msg_setting_club_img);
        this.clubNameText = (TextView) findViewById(R.id.activity_msg_setting_club_tv);
        this.nickImage = (ImageView) findViewById(R.id.activity_msg_setting_nick_img);
        this.nameText = (TextView) findViewById(R.id.activity_msg_setting_name_tv);
        this.chatTopSwitch = (Switch) findViewById(R.id.activity_msg_setting_chat_top_swit);
        this.freeSwitch = (Switch) findViewById(R.id.activity_msg_setting_free_swit);

        // The header is set before the client lookup; for groups this also starts the club
        // request.
        refreshHeader();

        RongIMClientWrapper client = RongIM.getInstance().getRongIMClient();
        // With no client, both switches keep their layout defaults.
        if (client != null) {

            Conversation conversation = client.getConversation(isGroup ?
                    Conversation.ConversationType.GROUP :
                    Conversation.ConversationType.PRIVATE, targetId);

            // A conversation missing from the client counts as not pinned.
            chatTopSwitch.setChecked(conversation == null ? false : conversation.isTop());

            // The do-not-disturb state arrives later through NotificationStatusCallback, which
            // sets freeSwitch.
            RongIM.getInstance().getRongIMClient()
                    .getConversationNotificationStatus(isGroup ? Conversation.ConversationType.GROUP
                            : Conversation.ConversationType.PRIVATE, targetId,
                            new NotificationStatusCallback(this));

        }

    }

    private void refreshHeader() {

        // The club image and club name views are shown only for groups.
        this.clubImage.setVisibility(this.isGroup ? View.VISIBLE : View.GONE);
        this.clubNameText.setVisibility(isGroup ? View.VISIBLE : View.GONE);

        if (this.isGroup) {
            loadClubInfo();
        } else {
            // For private chats, the contact is looked up in ContactDao by the target id string.
            Contact contact = new ContactDao(getApplicationContext()).getContact(targetId);
            this.displayName = contact.getName();
            this.nameText.setText(displayName);
            ImageLoader.getInstance().displayImage(contact.getAvatarUrl(), nickImage, imageOptions);
        }

    }

    /**
     * Runs asynchronously. The result arrives in onClubLoaded, or in onError, which does nothing.
     */
    private void loadClubInfo() {
        ShowClubApi api = new ShowClubApi();
        api.listener = this;
        api.clubId = Long.parseLong(targetId);
        api.userId = SessionManager.getInstance(getApplicationContext()).getUserId();
        api.load();
    }

    @Override
    public void onClubLoaded(ClubDetailModel club) {

        this.displayName = club.name;
        this.nameText.setText(displayName);
        ImageLoader.getInstance().displayImage(club.image_thumbnail_1, nickImage, imageOptions);
        this.clubNameText.setText(club.tname);
        this.clubImage.setVisibility(club.is_auth == 0 ? View.GONE : View.VISIBLE);

    }

    /**
     * Load errors are ignored, which leaves the group header unfilled and displayName null.
     */
    @Override
    public void onError(String message) {

    }

    /**
     * The title text depends on isGroup, so readIntentExtras must run first.
     */
    private void initTitleBar() {

        this.titleBar = (TitleBar) findViewById(R.id.title_bar);
        this.titleBar.setTitle(isGroup ? R.string.msg_setting_club_title
                : R.string.msg_setting_user_title);
        this.titleBar.setLeftClickListener(new SettingFinishListener(this));
    }

}
