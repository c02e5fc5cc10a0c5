package com.zalrobex.artgallery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Does the Android host's part in tests: starts MainActivity, and runs the page that it started
 * for result and hands the page's answer back to it.
 */
public final class AppHost {

    public static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The module that JS finds under jsName. */
    @SuppressWarnings("unchecked")
    public static <T extends NativeModule> T module(MainActivity activity, String jsName) {
        return (T) activity.getReactContext().getNativeModule(jsName);
    }

    /** Runs the page that activity started last and hands its result back; returns that result. */
    public static Intent answerStartedPage(MainActivity activity) throws ClassNotFoundException {
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Class<? extends Activity> page = Class.forName(started.intent.getComponent().getClassName())
            .asSubclass(Activity.class);
        ShadowActivity pageShadow = shadowOf(Robolectric.buildActivity(page, started.intent).setup().get());
        shadowOf(activity).receiveResult(started.intent, pageShadow.getResultCode(), pageShadow.getResultIntent());
        return pageShadow.getResultIntent();
    }
}
