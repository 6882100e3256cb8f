/*
 * Shows one RongIM chat. It reads the target id, title and conversation type from the launching
 * URI, points the embedded conversation fragment at that chat and sets up the title bar. For
 * private chats it asks the server whether the peer is still a friend. The answer is stored in
 * sendable, which SendMessageListener checks before each outgoing message. Clicks on location or
 * image messages come here from ConversationBehaviorListener and open a map or photo preview
 * screen.
 */
package com.briredex.lanhou.activity.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.activity.message.location.MapLocationActivity;
import com.briredex.lanhou.library.photoview.PhotoData;
import com.briredex.lanhou.library.photoview.PhotoPreviewActivity;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.a.friend.CheckFriendStatusRequest;
import com.briredex.library.widget.TitleBar;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;

import java.util.ArrayList;
import java.util.Locale;

public class ConversationActivity extends BaseActivity implements CheckFriendStatusRequest.CheckFriendStatusCallback {

    private TitleBar titleBar;
    /**
     * These package-private fields are read from the launching URI. The helper listeners and the
     * settings action read them directly.
     */
    String title;
    String targetId;
    String conversationType;

    /**
     * Starts true, so messages can go out until the friend check answers. Only onResult changes
     * it.
     */
    boolean sendable = true;
    private Conversation.ConversationType conversationTypeEnum;
    /**
     * Index 0 holds the group type name and index 1 the private one. Both are compared against
     * type names taken from the URI or the enum.
     */
    private String[] conversationTypeNames = { "group", "private" };

    /**
     * Sends the friend check only when the enum's getName() equals the private entry exactly.
     */
    private void startIfPrivate() {
        if (conversationTypeEnum.getName().equals(conversationTypeNames[1])) {
            checkFriendStatus();
        }
    }

    /**
     * ConversationBehaviorListener calls this on each message click. A location message opens the
     * map screen with its content as the "location" extra. An image message opens the photo
     * preview with a one-item list. Any other content type does nothing.
     */
    void openMessage(Context context, Message message) {

        if (message.getContent() instanceof LocationMessage) {

            Intent intent = new Intent(context, MapLocationActivity.class);
            intent.putExtra("location", message.getContent());

            // The flag lets the start work when the given context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        }
        else if (message.getContent() instanceof ImageMessage) {

            ImageMessage imageMessage = (ImageMessage) message.getContent();
            ArrayList<PhotoData> photos = new ArrayList<>();

            PhotoData photoData = new PhotoData();
            // Prefers the local file URI. When the local URI is null, the remote URI is used
            // instead.
            photoData.setPath(imageMessage.getLocalUri() == null ? String.valueOf(imageMessage.getRemoteUri())
                            : String.valueOf(imageMessage.getLocalUri()));
            photos.add(photoData);

            Intent intent = new Intent(this, PhotoPreviewActivity.class);
            intent.putExtra("photos", photos);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        }

    }

    @Override
    public void onResult(boolean flag) {
        this.sendable = flag;
    }

    /**
     * A failed check leaves sendable at its current value.
     */
    @Override
    public void onFailure(String message) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_msg_conversation);

        // Must run before startIfPrivate, which needs the conversationTypeEnum and targetId set
        // here.
        readIntentData();

        startIfPrivate();


        registerBehaviorListener();

    }

    /**
     * Empty hook, called by readIntentData once the fragment URI and title bar are set.
     */
    void onReady() {
    }

    private void setFragmentUri(Conversation.ConversationType type,
                                String targetId) {
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager()
                .findFragmentById(R.id.conversation);
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).build();
        fragment.setUri(uri);
    }

    /**
     * Expects a URI whose last path segment is the type name and whose query holds targetId and
     * title. For example, .../conversation/group?targetId=7&title=Run yields GROUP and target 7.
     * The steps then run in order: fragment, title bar, onReady, send listener.
     */
    private void readIntentData() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        this.targetId = data.getQueryParameter("targetId");
        this.title = data.getQueryParameter("title").toString();
        this.conversationType = data.getLastPathSegment();
        // Uppercasing maps "group" to GROUP for the enum lookup. A segment matching no constant
        // makes valueOf throw IllegalArgumentException.
        this.conversationTypeEnum = Conversation.ConversationType
                .valueOf(data.getLastPathSegment().toUpperCase(Locale.getDefault()));

        setFragmentUri(this.conversationTypeEnum, this.targetId);

        initTitleBar();

        onReady();

        registerSendListener();

    }

    private void registerBehaviorListener() {
        RongIM.setConversationBehaviorListener(new ConversationBehaviorListener(this));
    }

    /**
     * The listener keeps a reference to this instance, so it reads this activity's sendable and
     * title.
     */
    private void registerSendListener() {
        RongIM.getInstance().setSendMessageListener(new SendMessageListener(this));
    }

    /**
     * targetId must parse as a long, or parseLong throws. The answer comes back through onResult
     * or onFailure, with this activity as the listener.
     */
    private void checkFriendStatus() {
        CheckFriendStatusRequest request = new CheckFriendStatusRequest();
        request.listener = this;
        request.userId = SessionManager.getInstance(getApplicationContext()).getUserId();
        request.friendId = Long.parseLong(targetId);
        request.send();
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);

        // An empty title falls back to the generic conversation string.
        String value = (title.isEmpty() ? getString(R.string.msg_conversation) : title);
        titleBar.setTitle(value);
        titleBar.setLeftClickListener(new ConversationFinishListener(this));
        // The raw type string is compared with "group". Any other value gets the private icon.
        titleBar.addAction(
                new ConversationSettingAction(this, conversationType.equals(conversationTypeNames[0]) ? R.mipmap.bar_msg_group
                        : R.mipmap.bar_msg_private));
    }
}
