// Stand-in for the Ping++ payment page. No payment channel can be reached here, so it answers
// at once that the charge was not paid; only a test's own call to answerNext sets another answer.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The payment page: answers RESULT_OK with pay_result and, when unpaid, the error messages.
 */
public class PaymentActivity extends Activity {

    static final String EXTRA_CHARGE = "charge";

    private static String nextResult = "fail";

    /**
     * Sets the answer of the next payment only ("success", "cancel" or "fail").
     */
    public static void answerNext(String payResult) {
        nextResult = payResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("pay_result", nextResult);
        if ("fail".equals(nextResult)) {
            result.putExtra("error_msg", "charge not paid");
            result.putExtra("extra_msg", "no payment channel for " + getIntent().getStringExtra(EXTRA_CHARGE));
        }
        nextResult = "fail";
        setResult(RESULT_OK, result);
        finish();
    }
}
