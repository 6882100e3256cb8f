/*
 * Sends a friend request, with the message typed into the box, to the user given by the "fuid" and
 * "name" extras. onCreate reads the extras first so the prompt text can include the name, and the
 * post button sends the request. On success a HUD is shown whose dismissal finishes the activity.
 * On failure an error HUD is shown and the screen stays open.
 */
package com.briredex.lanhou.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.a.friend.RequestFriendRequest;
import com.briredex.lanhou.sdk.model.friend.RequestFriendModel;
import com.briredex.library.widget.TitleBar;

public class MakeFriendActivity extends BaseActivity implements View.OnClickListener, SVProgressHUD.SVProgressHUDListener, RequestFriendRequest.RequestFriendCallback {
    private TitleBar titleBar;
    private TextView actionView;
    private EditText messageInput;
    private long friendId;
    private String friendName;

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.make_friend);
        titleBar.setLeftClickListener(new MakeFriendCloseListener(this));
    }

    private void initViews() {
        messageInput = (EditText) findViewById(R.id.activity_edit_message);
        actionView = (TextView) findViewById(R.id.tv_action);
        // friendName comes from readIntent, which onCreate runs before this method.
        actionView.setText(String.format(getString(R.string.make_friend_tv), friendName));
    }

    private void readIntent() {
        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing.
        friendId = intent.getLongExtra("fuid", 0L);
        friendName = intent.getStringExtra("name");
    }

    private void bindListeners() {
        Button requestFriendButton = (Button) findViewById(R.id.activity_make_friend_post_button);
        requestFriendButton.setOnClickListener(this);
    }

    private void submitRequest() {
        RequestFriendRequest request = new RequestFriendRequest();
        request.listener = this;
        SessionManager sessionManager = SessionManager.getInstance(getApplicationContext());
        request.userId = sessionManager.getUserId();
        request.friendId = friendId;
        // The message is sent exactly as typed, including when it is empty.
        request.message = messageInput.getText().toString();
        request.send();
    }

    @Override
    public void onSuccess(RequestFriendModel requestFriend) {
        // The isFinishing guards keep HUD calls off an activity that is already closing.
        if (isFinishing()) return;
        SVProgressHUD.showSuccessWithStatus(this, getString(R.string.friend_request_success));
        // Registering this activity as the listener makes the HUD's dismissal call
        // onSVProgressHUDDismissed, which finishes the screen.
        SVProgressHUD.setListener(this, this);
    }

    @Override
    public void onFailure(String errorMessage) {
        if (isFinishing()) return;
        SVProgressHUD.showErrorWithStatus(this, errorMessage);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_make_friend_post_button:
                submitRequest();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_make_friend);
        // readIntent must come before initViews, which formats friendName into the prompt.
        readIntent();
        initTitleBar();
        initViews();
        bindListeners();
    }

    @Override
    public void onSVProgressHUDDismissed() {
        if (isFinishing()) return;
        finish();
    }
}
