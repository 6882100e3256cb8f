/*
 * Screen that offers two creation choices: tapping one text view opens CreateClubActivity, the
 * other opens CreateActivityActivity, and the title bar's left control closes the screen. onCreate
 * must set the layout before the init methods run, because they look up views by id inside it.
 */
package com.briredex.lanhou.activity.me.create;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.activity.create.CreateActivityActivity;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.activity.club.create.CreateClubActivity;
import com.briredex.library.widget.TitleBar;

/**
 * Activity - 我想创建
 */
public class ICreateActivity extends BaseActivity implements View.OnClickListener {

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.i_want_to_create);
        titleBar.setLeftClickListener(new FinishClickListener(this));
    }

    private void initClickListeners() {
        findViewById(R.id.activity_icreate_create_club_textView).setOnClickListener(this);
        findViewById(R.id.activity_icreate_create_activity_textView).setOnClickListener(this);
    }

    /**
     * Both text views share this one listener, so the clicked view's id decides which screen
     * starts. A view with any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_icreate_create_club_textView) {
            startActivity(new Intent(this, CreateClubActivity.class));
        }
        else if (v.getId() == R.id.activity_icreate_create_activity_textView) {
            startActivity(new Intent(this, CreateActivityActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before initTitleBar and initClickListeners, which would find no views without
        // this layout.
        setContentView(R.layout.activity_icreate);

        initTitleBar();
        initClickListeners();
    }
}
