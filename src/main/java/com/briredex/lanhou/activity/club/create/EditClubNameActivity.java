/*
 * Editor for the club's name. The current name arrives in the "clubName" extra and prefills the
 * edit box. The title bar's left button closes without a result. The submit button calls
 * submitName, which posts a valid name as "edit_club_name_result" for EditClubActivity and then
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

public class EditClubNameActivity extends BaseActivity {

    private String clubName;
    private EditText nameEdit;

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.set_club_name);
        titleBar.setLeftClickListener(new EditClubNameFinishListener(this));
    }

    private void initViews() {
        TextView titleTextView = (TextView) findViewById(android.R.id.text1);
        // The heading joins the prompt and the 20-character limit with a full-width comma.
        titleTextView.setText(getString(R.string.set_club_name) + "，" + String.format(getString(R.string.most_chars_format), 20));

        nameEdit = (EditText) findViewById(android.R.id.edit);
        nameEdit.setText(clubName);
        findViewById(android.R.id.button1).setOnClickListener(new EditClubNameSubmitListener(this));
    }

    /**
     * Rejects names that are blank after trimming. The 20-character limit is checked on the
     * untrimmed text, so a 21-character entry fails even if it has surrounding spaces. The
     * accepted name is posted untrimmed and the screen closes.
     */
    final void submitName() {
        if (nameEdit.getText().toString().trim().length() == 0) {
            // 名称为空
            SVProgressHUD.showErrorWithStatus(this, String.format(getString(R.string.not_empty_format), getString(R.string.club_name)));
        } else if (nameEdit.getText().length() > 20) {
            // 名称过长
            SVProgressHUD.showErrorWithStatus(this, String.format(getString(R.string.something_most_chars_format), getString(R.string.club_name), 20));
        } else {
            EventBus.getDefault().post(nameEdit.getText().toString(), "edit_club_name_result");
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_club_name);
        clubName = getIntent().getStringExtra("clubName");
        initTitleBar();
        initViews();
    }
}
