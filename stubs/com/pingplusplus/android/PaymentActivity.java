// Stand-in for the Ping++ payment SDK (billing, not rebuilt): answers unpaid, finishing at once with pay_result "cancel".
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receives the charge under EXTRA_CHARGE and returns RESULT_OK with the extra "pay_result".
 * Only a test may change that answer, through setResultForTest.
 */
public class PaymentActivity extends Activity {

    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    private static String result = "cancel";

    /** For tests only: the pay_result to answer ("success", "fail", "cancel" or "invalid"). */
    public static void setResultForTest(String payResult) {
        result = payResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        setResult(RESULT_OK, data);
        finish();
    }
}
