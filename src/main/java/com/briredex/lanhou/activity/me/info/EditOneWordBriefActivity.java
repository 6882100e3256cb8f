/*
 * Editor for a one-line profile brief, prefilled from the "brief" intent extra and limited to 100
 * characters. Saving posts the text under the "edit_one_word_brief" EventBus tag and closes the
 * screen. Unlike the nickname editor, it accepts an empty value.
 */
package com.briredex.lanhou.activity.me.info;

import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.library.widget.TitleBar;

import org.simple.eventbus.EventBus;

/**
 * Activity - 编辑一句话简介
 */
public class EditOneWordBriefActivity extends BaseActivity {
    private EditText contentEditText;

    private String brief;

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.one_word_brief);
        titleBar.setLeftClickListener(new EditOneWordBriefFinishListener(this));
    }

    private void initViews() {
        TextView promptTextView = (TextView) findViewById(R.id.activity_edit_one_word_brief_prompt_textView);
        // The 100 here and the 100 in the LengthFilter must match, so the prompt states the real
        // limit.
        promptTextView.setText(String.format(getString(R.string.word_description_prompt_format), 100));
        contentEditText = (EditText) findViewById(R.id.activity_edit_one_word_brief_content_editText);
        contentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        if (brief != null) {
            contentEditText.setText(brief);
            // Places the cursor after the existing text, e.g. at index 12 for a 12-character
            // brief.
            contentEditText.setSelection(brief.length());
        }
        findViewById(R.id.activity_edit_one_word_brief_submit_button).setOnClickListener(new EditOneWordBriefSaveListener(this));
    }

    final void submitBrief() {
        // An empty field is posted as an empty string.
        EventBus.getDefault().post(contentEditText.getText().toString(), "edit_one_word_brief");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_one_word_brief);

        brief = getIntent().getStringExtra("brief");

        initTitleBar();
        initViews();
    }
}
