/*
 * Editor for the club's brief. The current brief arrives in the "clubBrief" extra and prefills the
 * edit box. The title bar's left button closes without a result. The submit button calls
 * submitBrief, which posts valid text as "edit_club_brief_result" for EditClubActivity and then
 * finishes.
 */
package com.briredex.lanhou.activity.club.create;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.library.widget.TitleBar;

import org.simple.eventbus.EventBus;

public class EditClubBriefActivity extends BaseActivity {

    private String brief;
    private EditText briefEdit;

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.set_club_brief);
        titleBar.setLeftClickListener(new EditClubBriefFinishListener(this));
    }

    private void initViews() {
        TextView titleTextView = (TextView) findViewById(android.R.id.text1);
        // The heading joins the prompt and the 100-character limit with a full-width comma.
        titleTextView.setText(getString(R.string.following_brief_introduction_to_the_club) + "，" + String.format(getString(R.string.most_chars_format), 100));

        briefEdit = (EditText) findViewById(android.R.id.edit);
        briefEdit.setText(brief);


        findViewById(android.R.id.button1).setOnClickListener(new EditClubBriefSubmitListener(this));
    }

    /**
     * Rejects text that is blank after trimming, so "   " counts as empty. The length check uses
     * the untrimmed text, so 101 characters fail even if some are spaces. Valid text is posted
     * untrimmed before the screen closes.
     */
    final void submitBrief() {
        if (briefEdit.getText().toString().trim().length() == 0) {
            // 简介为空
            SVProgressHUD.showErrorWithStatus(this, String.format(getString(R.string.not_empty_format), getString(R.string.brief)));
        } else if (briefEdit.getText().length() > 100) {
            // 简介内容过长
            SVProgressHUD.showErrorWithStatus(this, String.format(getString(R.string.something_most_chars_format), getString(R.string.brief), 100));
        } else {
            EventBus.getDefault().post(briefEdit.getText().toString(), "edit_club_brief_result");
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_club_brief);
        brief = getIntent().getStringExtra("clubBrief");
        initTitleBar();
        initViews();
    }
}
