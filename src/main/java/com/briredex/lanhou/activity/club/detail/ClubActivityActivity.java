/*
 * Shows two entries for a club's ongoing and ended activities, with counts fetched from
 * ClubActivityCountApi, and opens the matching list screen on tap. onCreate reads the club id and
 * manager flag, then builds the title bar, views and count request in that order. The request
 * comes last because both of its callbacks write into the text views created in initViews. Only
 * managers get the create action in the title bar.
 */
package com.briredex.lanhou.activity.club.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.sdk.activity.ClubActivityCountApi;
import com.briredex.library.widget.TitleBar;

/**
 * 俱乐部活动
 */
public class ClubActivityActivity extends BaseActivity implements View.OnClickListener, ClubActivityCountApi.ClubActivityCountListener {

    private TextView ongoingTextView;
    private TextView endedTextView;

    /**
     * Forwarded as "cid" to whichever list screen is opened, and used as the club for the count
     * request.
     */
    long clubId;

    /**
     * 是否管理员
     */
    private boolean isManager;

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.activity);
        titleBar.setLeftClickListener(new ClubActivityCloseListener(this));

        if (isManager) {
            //具备管理员权限
            titleBar.addAction(new ClubActivityCreateAction(this, R.mipmap.title_bar_add));
        }
    }

    private void initViews() {
        ongoingTextView = (TextView) findViewById(R.id.activity_club_activity_ing_textView);
        endedTextView = (TextView) findViewById(R.id.activity_club_activity_end_textView);

        ongoingTextView.setOnClickListener(this);
        endedTextView.setOnClickListener(this);
    }

    /**
     * Appends the count to whatever text the label holds now. A label "进行中" with 3 becomes
     * "进行中（3）", and a second call would add a second suffix.
     */
    private void updateCounts(int onging, int ended) {
        ongoingTextView.setText(
                String.format("%s（%d）", ongoingTextView.getText().toString(), onging)
        );
        endedTextView.setText(
                String.format("%s（%d）", endedTextView.getText().toString(), ended)
        );
    }

    private void requestCounts() {
        ClubActivityCountApi api = new ClubActivityCountApi();
        api.listener = this;
        api.clubId = clubId;
        api.load();
    }

    // ------------
    // API回调事件
    // ------------

    @Override
    public void onCount(int onging, int ended) {
        if(isFinishing()) {
            return;
        }
        updateCounts(onging, ended);
    }

    @Override
    public void onError(String message) {
        if(isFinishing()) {
            return;
        }
        // A failed request still marks both labels, with "（0）" on each.
        updateCounts(0, 0);
    }

    // -----------
    // 点击事件回调函数
    // ------------

    @Override
    public void onClick(View v) {
        // intent stays null only for a view id not listed below. Only the two labels get this
        // listener in initViews, so one case always matches.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.activity_club_activity_ing_textView:
                intent = new Intent(this, IngClubActivityActivity.class);
                break;

            case R.id.activity_club_activity_end_textView:
                intent = new Intent(this, EndClubActivityActivity.class);
                break;
        }

        // Uses the same "cid" key this screen reads in onCreate, so the list screen receives the
        // club id the same way.
        intent.putExtra("cid", clubId);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_activity);

        this.clubId = this.getIntent().getLongExtra("cid", 0);
        this.isManager = this.getIntent().getBooleanExtra("isManager", false);

        initTitleBar();
        initViews();
        requestCounts();
    }
}
