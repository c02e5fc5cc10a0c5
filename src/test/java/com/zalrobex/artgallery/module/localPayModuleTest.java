/*
 * Pays a charge through localPayModule as JS does and checks which callback it calls and which
 * dialog it shows. Each test starts a fresh app, and payCharge runs the payment page that doPay
 * starts and hands its answer back. PaymentActivity.answerNext chooses that page's answer for the
 * next payment, and calls records every callback invocation in order.
 */
package com.zalrobex.artgallery.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.pingplusplus.android.PaymentActivity;
import com.zalrobex.artgallery.AppHost;
import com.zalrobex.artgallery.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class localPayModuleTest {

    private final List<String> calls = new ArrayList<>();
    /**
     * Each invocation is logged as the callback's name plus its arguments, e.g. error("pay error")
     * becomes "error[pay error]" and success() becomes "success[]".
     */
    private final Callback success = args -> calls.add("success" + Arrays.toString(args));
    private final Callback error = args -> calls.add("error" + Arrays.toString(args));
    private MainActivity activity;
    private localPayModule pay;

    @Before
    public void startApp() {
        activity = AppHost.start();
        pay = AppHost.module(activity, "LocalPay");
    }

    /** Pays a charge as JS does and hands the payment page's answer back; returns that answer. */
    private Intent payCharge() throws Exception {
        JavaOnlyMap options = new JavaOnlyMap();
        // charge_data is passed as a JSON string, not as a map.
        options.put("charge_data", "{\"id\":\"ch_1\"}");
        pay.doPay(options, success, error);
        return AppHost.answerStartedPage(activity);
    }

    /**
     * Fails unless the latest dialog is still showing with the expected title, then returns its
     * message for the caller to check.
     */
    private static String shownMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void unpaidChargeShowsMessagesAndCallsErrorOnce() throws Exception {
        // No answer is chosen here; the expected message joins "fail" with the page's error_msg
        // and extra_msg extras, one per line.
        Intent answer = payCharge();

        assertEquals("fail\n" + answer.getStringExtra("error_msg") + "\n" + answer.getStringExtra("extra_msg"),
            shownMessage());
        assertEquals(Collections.singletonList("error[pay error]"), calls);
    }

    @Test
    public void paidChargeCallsSuccessWithoutDialog() throws Exception {
        PaymentActivity.answerNext("success");
        payCharge();

        assertEquals(Collections.singletonList("success[]"), calls);
        // A successful payment must show no dialog at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void cancelledPaymentShowsDialogAndCallsError() throws Exception {
        PaymentActivity.answerNext("cancel");
        payCharge();

        assertEquals("您取消了支付", shownMessage());
        assertEquals(Collections.singletonList("error[pay cancel]"), calls);
    }

    @Test
    public void showMsgJoinsOnlyNonEmptyParts() {
        // The empty third part is dropped along with its newline, so these parts give "fail\nx"
        // with no trailing break.
        pay.showMsg("fail", "x", "");

        assertEquals("fail\nx", shownMessage());
    }
}
