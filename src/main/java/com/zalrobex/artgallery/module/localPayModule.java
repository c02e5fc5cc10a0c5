package com.zalrobex.artgallery.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.zalrobex.artgallery.ActivityResultListener;
import com.zalrobex.artgallery.MainActivity;
import com.pingplusplus.android.Pingpp;

/**
 * Runs Ping++ payments for JS as LocalPay and receives the payment page result through
 * MainActivity's listener.
 */
public class localPayModule extends ReactContextBaseJavaModule implements ActivityResultListener {

    public static String LOG_TAG = "ImagePicker";
    private final ReactApplicationContext mReactContext;
    private final MainActivity mMainActivity;

    private Callback mCallbackSuccess;
    private Callback mCallbackError;

    public localPayModule(ReactApplicationContext reactContext, MainActivity mainActivity) {
        super(reactContext);
        this.mReactContext = reactContext;
        this.mMainActivity = mainActivity;
        //Add the listener for `onActivityResult`
        this.mMainActivity.addActivityResultListener(this);
    }

    /**
     * @return the name of this module. This will be the name used to {@code require()} this module
     * from javascript.
     */
    @Override
    public String getName() {
        return "LocalPay";
    }

    @ReactMethod
    public void doPay(ReadableMap options, final Callback success, final Callback error) {
        // Each call replaces the stored callbacks, so only the latest doPay is answered. A React
        // Native callback can be invoked only once.
        mCallbackSuccess = success;
        mCallbackError = error;
        Pingpp.createPayment(mMainActivity, options.getString("charge_data"));

    }

    /**
     * You can get the result from this method
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        //该函数运行在主线程中
        Log.v("ArtGallary", "================= onActivityResult ======================" + requestCode + " - " + resultCode);
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // A "cancel" result, like any result code but RESULT_OK, calls error("pay cancel").
                String result = data.getExtras().getString("pay_result");
                // 处理返回值
                if (result.equals("success")) {
                    Log.d("ArtGallery", "*********** chage result ++++++++" + result);
                    mCallbackSuccess.invoke();
                } else if (result.equals("cancel")) {
                    // 支付页面上，用户取消了支付
                    showMsg("您取消了支付", null, null);
                    mCallbackError.invoke("pay cancel");
                } else {
                    // Either message may be null. showMsg skips null or empty parts.
                    String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                    String extraMsg = data.getExtras().getString("extra_msg"); // 错误信息

                    showMsg(result, errorMsg, extraMsg);
                    mCallbackError.invoke("pay error");
                }
            } else {
                mCallbackError.invoke("pay cancel");
            }
        }
    }

    /**
     * Joins the title and each non-empty extra with newlines, e.g. ("fail", "x", "") gives
     * "fail\nx". Showing the dialog needs the main thread and a live activity.
     */
    public void showMsg(String title, String msg1, String msg2) {
        String str = title;
        if (null != msg1 && msg1.length() != 0) {
            str += "\n" + msg1;
        }
        if (null != msg2 && msg2.length() != 0) {
            str += "\n" + msg2;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder( mMainActivity);
        builder.setMessage(str);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }
}
