/*
 * Shows one sports activity, fetched by the id passed in the "aid" extra. onCreate sets up the
 * title bar and progress layout, then loadActivity sends a ShowActivityRequest; its callbacks
 * store the model and fill the screen through bindActivity. bindActivity picks the main button's
 * label, enabled state and click listener from the activity status, whether the signed-in user
 * created it, membership and head count, and it wires the other rows to onClick, which opens the
 * report, creator, members, join-request or share screens. Exit results arrive through onExited,
 * whose success HUD closes the screen once it is dismissed.
 */
package com.briredex.lanhou.activity.activity.detail;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.github.androidprogresslayout.ProgressLayout;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.activity.common.ReportActivity;
import com.briredex.lanhou.activity.launcher.LoginActivity;
import com.briredex.lanhou.activity.user.UserActivity;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.activity.ExitActivityRequest;
import com.briredex.lanhou.sdk.activity.ShowActivityRequest;
import com.briredex.lanhou.sdk.api.common.ReportAPI;
import com.briredex.lanhou.sdk.model.activity.ActivityDetailModel;
import com.briredex.library.widget.BadgeView;
import com.briredex.library.widget.TitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 活动信息
 */
public class ActivityDetailActivity extends BaseActivity implements View.OnClickListener,
        SVProgressHUD.SVProgressHUDListener, ShowActivityRequest.ShowActivityListener, ExitActivityRequest.ExitActivityListener
{
    /**
     * Read from the "aid" extra in onCreate, defaulting to 0; it is package-private, so other
     * classes in this package can read it.
     */
    long activityId;
    /**
     * Null until onDetailLoaded stores it; the open* and share methods dereference it, and the
     * click listeners that lead to them are attached only in bindActivity, after it is set.
     */
    private ActivityDetailModel activity;

    private ProgressLayout progressLayout;

    /**
     * Two listener instances shared by the action button; bindActivity assigns quitListener for
     * creators and members, and applyListener for non-members while places remain.
     */
    private View.OnClickListener quitListener = new ActivityDetailEditClickListener(this);
    private View.OnClickListener applyListener = new ActivityDetailActionClickListener(this);

    private void initTitleBar()
    {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.activity_information);
        titleBar.setLeftClickListener(new ActivityDetailFinishClickListener(this));
    }

    private void initProgressLayout()
    {
        progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
    }

    /**
     * Does nothing while activity is null; onDetailLoaded calls it only after storing the model,
     * and the progress layout switches to content afterwards.
     */
    private void bindActivity()
    {
        if (null != activity)
        {
            TextView activityNameTextView = (TextView) findViewById(R.id.activity_activity_detail_name_textView);
            activityNameTextView.setText(activity.name);

            TextView sourceCreatorTextView = (TextView) findViewById(R.id.activity_activity_detail_source_creator_textView);
            sourceCreatorTextView.setText(activity.username);

            TextView sportTypeTextView = (TextView) findViewById(R.id.activity_activity_detail_sport_type_textView);
            sportTypeTextView.setText(activity.tname);

            TextView datetimeTextView = (TextView) findViewById(R.id.activity_activity_detail_datetime_textView);
            datetimeTextView.setText(activity.activetime);

            TextView addressTextView = (TextView) findViewById(R.id.activity_activity_detail_address_textView);
            addressTextView.setText(activity.area);

            TextView membersTextView = (TextView) findViewById(R.id.activity_activity_detail_members_textView);
            // Current over maximum head count, e.g. num 3 and maxnun 10 give "3" + people + "/10"
            // + people.
            membersTextView.setText(String.format("%d%s/%d%s",
                    activity.num, getString(R.string.people),
                    activity.maxnun, getString(R.string.people)));

            TextView membersStatusTextView = (TextView) findViewById(R.id.activity_activity_detail_members_status_textView);
            // Strict less-than, so num equal to or above maxnun shows the full status.
            if (activity.num < activity.maxnun)
            {
                membersStatusTextView.setText(R.string.may_apply);
            } else
            {
                membersStatusTextView.setText(R.string.the_number_of_full);
            }

            BadgeView requestMembersNumbersBadgeView = (BadgeView) findViewById(R.id.activity_activity_detail_request_numbers_badgeView);
            // A count of 0 hides the badge; any other count is shown as its decimal text.
            if (activity.join_request_count == 0)
            {
                requestMembersNumbersBadgeView.hide();
            } else
            {
                requestMembersNumbersBadgeView.setText(String.valueOf(activity.join_request_count));
            }
            View requestMembersLayout = findViewById(R.id.activity_activity_detail_request_members_layout);
            requestMembersLayout.setOnClickListener(this);
            // The row is made visible only for the creator of an activity whose status is 0,
            // although its click listener, which onClick routes to openRequests, is attached in
            // every case.
            if ((activity.uid == SessionManager.getInstance(getApplicationContext()).getUserId())
                    && (activity.status == 0))
            {
                requestMembersLayout.setVisibility(View.VISIBLE);
            }

            TextView descriptionTextView = (TextView) findViewById(R.id.activity_activity_detail_description_textView);
            descriptionTextView.setText(activity.information);

            Button actionButton = (Button) findViewById(R.id.activity_activity_detail_action_button);
            // The branches below either swap in quitListener or applyListener or disable the
            // button.
            actionButton.setOnClickListener(this);
            // Decision order: any non-zero status means ended; otherwise the creator gets
            // dissolve, a member (is_member 1) gets exit, and a non-member is blocked when maxnun
            // equals num or may apply. E.g. status 0, another user's activity, is_member 0, num
            // 10, maxnun 10 gives the disabled full label.
            if (activity.status != 0)
            {
                actionButton.setText(R.string.activity_has_ended);
                actionButton.setEnabled(false);
            } else
            {
                if (activity.uid == SessionManager.getInstance(getApplicationContext()).getUserId())
                {
                    actionButton.setText(R.string.dissolution_of_the_activity);
                    actionButton.setOnClickListener(quitListener);
                } else
                {
                    if (activity.is_member == 1)
                    {
                        actionButton.setText(R.string.exit_activity);
                        actionButton.setOnClickListener(quitListener);
                    } else
                    {
                        if (activity.maxnun == activity.num)
                        {
                            actionButton.setText(R.string.staff_is_full_you_can_not_join);
                            actionButton.setEnabled(false);
                        } else
                        {
                            actionButton.setText(R.string.application_join_activity);
                            actionButton.setOnClickListener(applyListener);
                        }
                    }
                }
            }

            View reportButton = findViewById(R.id.activity_activity_detail_report_button);
            reportButton.setOnClickListener(this);

            View creatorLayout = findViewById(R.id.activity_activity_detail_creator_layout);
            creatorLayout.setOnClickListener(this);

            View membersLayout = findViewById(R.id.activity_activity_detail_members_layout);
            membersLayout.setOnClickListener(this);
            // The share row is shown and wired only when is_member is 1.
            if (activity.is_member == 1)
            {
                View shareLayout = findViewById(R.id.activity_activity_detail_share_to_layout);
                shareLayout.setOnClickListener(this);
                shareLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The current user id is sent with the activity id; the result comes back through
     * onDetailLoaded or onLoadFailed, and the spinner stays until one of them runs.
     */
    private void loadActivity()
    {
        ShowActivityRequest request = new ShowActivityRequest();
        request.listener = this;
        request.aid = activityId;
        request.uid = SessionManager.getInstance(getApplicationContext()).getUserId();
        request.load();

        progressLayout.showProgress();
    }

    /**
     * 显示确认退出或解散活动的对话框
     */
    final void showQuitDialog()
    {
        // Uses the same creator check as bindActivity: dissolve for the creator, exit for anyone
        // else. Confirming hands off to ActivityDetailDeleteDialogListener; cancel only closes the
        // dialog.
        String message = (activity.uid == SessionManager.getInstance(getApplicationContext()).getUserId()) ?
                getString(R.string.whether_to_dissolution_of_the_activity)
                : getString(R.string.whether_to_exit_activity);
        new AlertDialog.Builder(this)
                .setTitle(R.string.prompt)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new ActivityDetailDeleteDialogListener(this))
                .show();
    }

    private void openReport()
    {
        Intent intent = new Intent(ActivityDetailActivity.this, ReportActivity.class);
        intent.putExtra("sourceId", activity.id);
        // The report screen receives the source id and type, so the report is tied to this
        // activity.
        intent.putExtra("sourceType", ReportAPI.ReportSourceType.Activity);
        startActivity(intent);
    }

    private void openCreator()
    {
        Intent intent = new Intent(ActivityDetailActivity.this, UserActivity.class);
        intent.putExtra("uid", activity.uid);
        startActivity(intent);
    }

    private void openMembers()
    {
        Intent intent = new Intent(ActivityDetailActivity.this, ActivityMembersActivity.class);
        // True only when the current user created the activity; ActivityMembersActivity uses it to
        // enable its delete context menu.
        intent.putExtra("isManager",
                activity.uid == SessionManager.getInstance(getApplicationContext()).getUserId());
        intent.putExtra("aid", activity.id);
        startActivity(intent);
    }

    private void openRequests()
    {
        Intent intent = new Intent(ActivityDetailActivity.this, RequestJoinActivityDetailActivity.class);
        // Uses the intent's activityId, while the other screens are given the loaded activity.id.
        intent.putExtra("aid", activityId);
        startActivity(intent);
    }

    /**
     * 分享活动
     */
    private void share()
    {
        // One share link built from activityId serves as the title URL, content URL and site URL.
        final String url = String.format("http://www.app.example/mobile/app_share.html?activity=%d",
                activityId);
        OnekeyShare shareHandler = new OnekeyShare();
        shareHandler.setTitle(activity.name);
        shareHandler.setTitleUrl(url);
        shareHandler.setText("快来加入活动吧");
        // The image is attached only when headimage is non-empty and the ImageLoader disk cache
        // returns a file for it; otherwise the share goes out with no image.
        if (!TextUtils.isEmpty(activity.headimage))
        {
            // the image may not be in the disk cache yet
            File imageFile = ImageLoader.getInstance().getDiskCache().get(activity.headimage);
            if (imageFile != null)
            {
                shareHandler.setImagePath(imageFile.getAbsolutePath());
            }
        }
        shareHandler.setUrl(url);
        shareHandler.setSite(getString(R.string.app_name));
        shareHandler.setSiteUrl(url);
        shareHandler.show(ActivityDetailActivity.this);
    }

    /**
     * 申请加入活动
     */
    final void applyJoin()
    {
        // When signed out, checkLogin has already opened LoginActivity and nothing else happens;
        // the user has to tap again after signing in.
        if (checkLogin())
        {
            Intent intent = new Intent(ActivityDetailActivity.this, ApplicationJoinActivityActivity.class);
            intent.putExtra("activityName", activity.name);
            intent.putExtra("aid", activity.id);
            startActivity(intent);
        }
    }

    /**
     * Returns the SessionManager login state and, as a side effect, opens the login screen when
     * signed out.
     */
    private boolean checkLogin()
    {
        boolean isLoggedIn = SessionManager.getInstance(getApplicationContext()).isLoggedIn();
        if (!isLoggedIn)
        {
            startActivity(new Intent(ActivityDetailActivity.this, LoginActivity.class));
        }
        return isLoggedIn;
    }

    @Override
    public void onExited(long activityId, String message)
    {
        // Each callback checks isFinishing so a late network result doesn't touch a screen that is
        // closing.
        if (!isFinishing())
        {
            SVProgressHUD.showSuccessWithStatus(this, message);
            // Registering this listener makes onSVProgressHUDDismissed finish the screen when the
            // success message goes away; onExitFailed registers none, so the screen stays open
            // after an error.
            SVProgressHUD.setListener(this, this);
        }
    }

    @Override
    public void onDetailLoaded(ActivityDetailModel activity)
    {
        if (!isFinishing())
        {
            this.activity = activity;
            bindActivity();
            progressLayout.showContent();
        }
    }

    @Override
    public void onLoadFailed(String message)
    {
        if (!isFinishing())
        {
            // The error text replaces the spinner; bindActivity is not run, so the detail views
            // stay unfilled.
            progressLayout.showErrorText(message);
        }
    }

    @Override
    public void onExitFailed(String message)
    {
        if (!isFinishing())
        {
            SVProgressHUD.showErrorWithStatus(this, message);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Routes the rows wired in bindActivity; view ids with no case are ignored.
        switch (v.getId())
        {
            case R.id.activity_activity_detail_share_to_layout:
                share();
                break;
            case R.id.activity_activity_detail_request_members_layout:
                openRequests();
                break;
            case R.id.activity_activity_detail_report_button:
                openReport();
                break;
            case R.id.activity_activity_detail_creator_layout:
                openCreator();
                break;
            case R.id.activity_activity_detail_members_layout:
                openMembers();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_detail);

        // A missing extra gives 0, which is still sent in the detail request.
        activityId = getIntent().getLongExtra("aid", 0);

        initTitleBar();
        initProgressLayout();
        loadActivity();
    }

    /**
     * onExited is the only method here that registers this listener, so it runs after the success
     * HUD.
     */
    @Override
    public void onSVProgressHUDDismissed()
    {
        if (!isFinishing())
        {
            finish();
        }
    }
}
