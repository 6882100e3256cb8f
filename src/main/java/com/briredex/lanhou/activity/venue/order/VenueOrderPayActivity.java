/*
 * Pay screen for a venue order. onCreate reads the price, order number and venue name from the
 * launching intent, shows the order name and amount, and offers two channel checkboxes. Submit
 * turns the checked box's tag into a PayChargeRequest whose callback is this activity. onSuccess
 * passes the returned charge string to a payment activity started with request code 1, and
 * onActivityResult sends its pay_result to the success, fail, cancel or invalid handler. On
 * success the order number is posted on EventBus under the pay_success tag,
 * VenueOrderPayCompleteActivity is opened and this screen finishes.
 */
package com.briredex.lanhou.activity.venue.order;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.sdk.pay.charge.PayChargeRequest;
import com.briredex.library.widget.TitleBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class VenueOrderPayActivity extends BaseActivity implements View.OnClickListener, PayChargeRequest.PayChargeCallback {
    /**
     * Holds the channel checkboxes in the order initViews adds them, and both selectPaymentBox and
     * submitPayment walk this list. A new channel must be added here with its tag set to the
     * channel string.
     */
    private List<CheckBox> paymentBoxes = new ArrayList<>();

    private String orderNo;
    private String orderName;
    /**
     * Order price read from the price extra, shown as is and scaled to hundredths when the charge
     * is requested.
     */
    private BigDecimal amount;

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.pay);
        titleBar.setLeftClickListener(new PayFinishListener(this));
    }

    /**
     * The isFinishing guard keeps a result that arrives after the screen has closed from posting
     * the event or starting another screen.
     */
    private void onPaySuccess(Bundle bundle) {
        if (!isFinishing()) {
            EventBus.getDefault().post(orderNo, "pay_success");
            SVProgressHUD.dismiss(this);
            startActivity(new Intent(this, VenueOrderPayCompleteActivity.class));
            finish();
        }
    }

    /**
     * Gives the boxes radio-like behaviour. The clicked box keeps the state its own click gave it,
     * and every other checked box is cleared, so at most one stays checked. Clicking the checked
     * box again leaves none checked.
     */
    private void selectPaymentBox(View view) {
        CheckBox selectedCheckBox = (CheckBox) view;
        // uncheck other checkbox
        for (CheckBox paymentBox : paymentBoxes) {
            if (paymentBox != selectedCheckBox && paymentBox.isChecked()) {
                paymentBox.setChecked(false);
            }
        }
    }

    private void initViews() {
        TextView orderNameTextView = (TextView) findViewById(R.id.activity_venue_order_pay_order_name_textView);
        orderNameTextView.setText(orderName);

        TextView amountTextView = (TextView) findViewById(R.id.activity_venue_order_pay_amount_textView);
        // doubleValue drops the BigDecimal scale, so an amount of 12.50 shows as 12.5 followed by
        // the yuan string.
        amountTextView.setText(amount.doubleValue() + getString(R.string.yuan));

        findViewById(R.id.activity_venue_order_pay_submit_button).setOnClickListener(this);

        CheckBox wxCheckBox = (CheckBox) findViewById(R.id.activity_venue_order_pay_wx_checkbox);
        // This tag is the channel string that submitPayment passes to startPay.
        wxCheckBox.setTag("wx");
        paymentBoxes.add(wxCheckBox);

        CheckBox alipayCheckBox = (CheckBox) findViewById(R.id.activity_venue_order_pay_alipay_checkbox);
        alipayCheckBox.setTag("alipay");
        paymentBoxes.add(alipayCheckBox);

        for (CheckBox paymentBox : paymentBoxes) {
            paymentBox.setOnClickListener(this);
        }
    }

    private void onPayFail(Bundle bundle) {
        // Only error_msg is shown to the user, in an error HUD.
        String error = bundle.getString("error_msg");
        String extraMsg = bundle.getString("extra_msg");
        SVProgressHUD.showErrorWithStatus(this, error);
    }

    private void submitPayment() {
        // Stays null when no box is checked. If more than one were checked, the last one in list
        // order would win.
        String channel = null;
        for (CheckBox paymentBox : paymentBoxes) {
            if (paymentBox.isChecked()) {
                channel = String.valueOf(paymentBox.getTag());
            }
        }

        if (channel == null) {
            SVProgressHUD.showErrorWithStatus(this, getString(R.string.please_select_payment));
        } else {
            // do start pay
            startPay(channel);
        }
    }

    private void onPayCancel(Bundle bundle) {
        Toast.makeText(this, R.string.payment_canceled, Toast.LENGTH_SHORT).show();
    }

    private void startPay(String channel) {
        PayChargeRequest request = new PayChargeRequest();
        request.callback = this;
        request.orderNo = orderNo;
        request.channel = channel;
        // movePointRight(2) scales to hundredths before longValue truncates the result. For
        // example, 12.50 becomes 1250 and 12.345 becomes 1234.
        request.amount = amount.movePointRight(2).longValue();
        request.subject = orderName;
        request.body = orderName;
        request.requestCharge();
        // The clear-mask HUD stays up until onActivityResult dismisses it, or until onFailure
        // replaces it with an error.
        SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    private void onPayInvalid(Bundle bundle) {
        SVProgressHUD.showErrorWithStatus(this, "无效");
    }

    private void launchWxPay(String charge) {
        Intent intent = new Intent();
        String packageName = getPackageName();
        // The component is the app's own package name with .wxapi.WXPayEntryActivity appended, so
        // that class must exist under this package. onActivityResult checks the request code 1
        // used here.
        ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
        intent.setComponent(componentName);
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onSuccess(String charge) {
        // Called by PayChargeRequest with the charge string, and ignored if the activity is
        // already finishing.
        if (!isFinishing()) {
            launchWxPay(charge);
        }
    }

    @Override
    public void onFailure(String msg) {
        if (!isFinishing()) {
            SVProgressHUD.showErrorWithStatus(this, msg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The HUD is dismissed for any request code before the result is examined.
        if (!isFinishing()) {
            SVProgressHUD.dismiss(this);
        }

        //支付页面返回处理
        if (requestCode == 1) {
            // Only RESULT_OK reaches a handler. Other result codes, or a pay_result outside the
            // four known values, leave the screen unchanged.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                Bundle extras = data.getExtras();
                /* 处理返回值
                 * "success" - 支付成功
                 * "fail"    - 支付失败
                 * "cancel"  - 取消支付
                 * "invalid" - 无效
                 */
                if ("success".equals(result)) {
                    onPaySuccess(extras);
                } else if ("fail".equals(result)) {
                    onPayFail(extras);
                } else if ("cancel".equals(result)) {
                    onPayCancel(extras);
                } else if ("invalid".equals(result)) {
                    onPayInvalid(extras);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // initViews registers this listener on both channel checkboxes and on the submit button.
        switch (v.getId()) {
            case R.id.activity_venue_order_pay_wx_checkbox:
            case R.id.activity_venue_order_pay_alipay_checkbox:
                selectPaymentBox(v);
                break;
            case R.id.activity_venue_order_pay_submit_button:
                submitPayment();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venue_order_pay);

        // The price extra must be a BigDecimal. initViews calls doubleValue on it, so a null
        // amount fails there.
        amount = (BigDecimal) getIntent().getSerializableExtra("price");
        orderNo = getIntent().getStringExtra("orderNo");
        // The formatted name is both the text on screen and the charge subject and body.
        orderName = String.format(getString(R.string.venue_order_name_format),
                getIntent().getStringExtra("venueName"));

        // Runs after the intent reads because initViews uses amount and orderName.
        initTitleBar();
        initViews();
    }

}
