/*
 * Editor for the user's nickname, prefilled from the "nickname" intent extra and capped at 10
 * characters. Saving rejects an empty field with an error HUD. Otherwise the text is posted under
 * the "edit_nickname" EventBus tag and the screen closes, with no request sent from here.
 */
package com.briredex.lanhou.activity.me.info;

import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.library.widget.TitleBar;

import org.simple.eventbus.EventBus;

/**
 * Activity - 编辑个人昵称
 */
public class EditNicknameActivity extends BaseActivity {
    private EditText nicknameEditText;

    private String nickname;

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.nickname);
        titleBar.setLeftClickListener(new EditNicknameCloseListener(this));
    }

    private void initViews() {
        TextView promptTextView = (TextView) findViewById(R.id.activity_edit_nickname_prompt_textView);
        // The same limit of 10 fills the prompt format and the LengthFilter below; changing one
        // without the other makes the prompt state the wrong limit.
        promptTextView.setText(String.format(getString(R.string.edit_nickname_prompt), 10));
        nicknameEditText = (EditText) findViewById(R.id.activity_edit_nickname_editText);
        nicknameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        // A missing extra leaves the field empty.
        if (nickname != null) {
            nicknameEditText.setText(nickname);
        }
        findViewById(R.id.activity_edit_nickname_submit_button).setOnClickListener(new EditNicknameSaveListener(this));
    }

    final void submitNickname() {
        // Only a length of zero is rejected, so a nickname of spaces alone passes and is posted as
        // typed.
        if (nicknameEditText.getText().length() == 0) {
            SVProgressHUD.showErrorWithStatus(this, getString(R.string.nickname_empty_error));

            return;
        }
        EventBus.getDefault().post(nicknameEditText.getText().toString(), "edit_nickname");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_nickname);

        nickname = getIntent().getStringExtra("nickname");

        initTitleBar();
        initViews();
    }
}
