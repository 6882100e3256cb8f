/*
 * Lets the user report a record by checking one or more reasons from four check boxes, typing a
 * description and tapping the title bar's submit action. submitReport checks both inputs, sends a
 * ReportAPI request and shows a masking progress HUD; the API answers through onSuccess or
 * onFailure. On success, the HUD's dismissal listener closes the activity, while a failure leaves
 * it open for another try.
 */
package com.briredex.lanhou.activity.common;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.api.common.ReportAPI;
import com.briredex.library.helper.IMMHelper;
import com.briredex.library.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报Activity<br/>
 * <p/>
 * 本Activity应该使用Intent传递两个参数：<br/>
 * sourceId：被举报记录Id<br/>
 * sourceType：被举报记录类型（参考ReportSourceType枚举）<br/>
 */
public class ReportActivity extends BaseActivity implements SVProgressHUD.SVProgressHUDListener, ReportAPI.ReportCallback {

    // 被举报记录ID
    private long sourceId;
    // 待举报的记录类型
    private ReportAPI.ReportSourceType sourceType;

    // 举报内容输入框
    private EditText contentEditText;
    // 举报类型勾选框列表
    private List<CheckBox> checkBoxes = new ArrayList<>();


    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.report);
        titleBar.addAction(new ReportSubmitAction(this, getString(R.string.submit)));
        titleBar.setLeftClickListener(new ReportCloseListener(this));
    }

    /**
     * Check boxes are collected in layout order, which fixes the order their labels take in the
     * submitted type string.
     */
    private void initViews() {
        contentEditText = (EditText) findViewById(R.id.application_report_content_editText);

        CheckBox checkBox = (CheckBox) findViewById(R.id.activity_report_checkBox1);
        checkBoxes.add(checkBox);
        checkBox = (CheckBox) findViewById(R.id.activity_report_checkBox2);
        checkBoxes.add(checkBox);
        checkBox = (CheckBox) findViewById(R.id.activity_report_checkBox3);
        checkBoxes.add(checkBox);
        checkBox = (CheckBox) findViewById(R.id.activity_report_checkBox4);
        checkBoxes.add(checkBox);
    }

    final void submitReport() {
        // Hides the soft keyboard first so the error HUDs and the progress mask are not covered by
        // it.
        IMMHelper.setIMM(this, getWindow().getDecorView(), false);

        if (contentEditText.getText().length() == 0) {
            SVProgressHUD.showErrorWithStatus(this, getString(R.string.report_content_empty));
            return;
        }

        // Joins the labels of checked boxes with commas, e.g. boxes 1 and 3 checked give
        // "label1,label3" with no leading or trailing comma.
        StringBuilder types = new StringBuilder();
        for (CheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked()) {
                if (types.length() != 0) {
                    types.append(",");
                }
                types.append(checkBox.getText().toString());
            }
        }
        // At least one reason must be checked; both the content check and the reason check return
        // before any request is built.
        if (types.length() == 0) {
            SVProgressHUD.showErrorWithStatus(this, getString(R.string.report_cause_empty));
            return;
        }

        ReportAPI api = new ReportAPI();
        api.callback = this;
        api.userId = SessionManager.getInstance(this.getApplicationContext()).getUserId();
        api.sourceId = sourceId;
        api.sourceType = sourceType;
        api.type = types.toString();
        api.content = contentEditText.getText().toString();
        api.submit();

        // The mask stays up until a callback replaces it with a success or error status.
        SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    @Override
    public void onSuccess(String msg) {
        // Callbacks can arrive after the user has left, so a finishing activity skips all UI work.
        if (this.isFinishing()) return;
        SVProgressHUD.showSuccessWithStatus(this, msg);
        // The dismissal listener is registered only on success, so the activity closes only after
        // a successful report's HUD goes away.
        SVProgressHUD.setListener(this, this);
    }

    @Override
    public void onFailure(String msg) {
        if (this.isFinishing()) return;
        SVProgressHUD.showErrorWithStatus(this, msg);
    }

    @Override
    public void onSVProgressHUDDismissed() {
        if (this.isFinishing()) return;
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        // A missing sourceId defaults to 0, and a missing sourceType leaves null; both are passed
        // to the API unchanged.
        sourceId = getIntent().getLongExtra("sourceId", 0);
        sourceType = (ReportAPI.ReportSourceType) getIntent().getSerializableExtra("sourceType");

        initTitleBar();
        initViews();
    }
}
