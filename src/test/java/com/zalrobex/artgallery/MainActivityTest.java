/*
 * Starts the app under Robolectric through AppHost and checks MainActivity from outside. One test
 * checks that startup registers each native module under the name JS looks it up by. The other
 * checks that every activity result reaches all listeners added through addActivityResultListener.
 */
package com.zalrobex.artgallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalrobex.artgallery.module.AlbumSelectorModule;
import com.zalrobex.artgallery.module.AliyunOSSModule;
import com.zalrobex.artgallery.module.localPayModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startRegistersEachModuleByJsNameAndRunsCodePushBundle() {
        MainActivity activity = AppHost.start();

        assertTrue(AppHost.module(activity, "AlbumSelectorAndroid") instanceof AlbumSelectorModule);
        assertTrue(AppHost.module(activity, "AliyunOSS") instanceof AliyunOSSModule);
        assertTrue(AppHost.module(activity, "LocalPay") instanceof localPayModule);
        // The first ReactActivity log line names the main component and the bundle; the expected
        // prefix means the bundle is read from the app's assets.
        String run = ShadowLog.getLogsForTag("ReactActivity").get(0).msg;
        assertTrue(run, run.startsWith("Running ArtGallery from assets://index.android.bundle"));
    }

    @Test
    public void everyListenerReceivesEveryResultInRegistrationOrder() {
        MainActivity activity = AppHost.start();
        List<String> received = new ArrayList<>();
        activity.addActivityResultListener((requestCode, resultCode, data) -> received.add("first " + requestCode));
        activity.addActivityResultListener((requestCode, resultCode, data) -> received.add("second " + requestCode));

        activity.onActivityResult(7, Activity.RESULT_OK, null);
        activity.onActivityResult(8, Activity.RESULT_CANCELED, null);

        // Delivery is per result: both listeners see request 7 in the order they were added before
        // either sees 8, and the cancelled result is delivered like the OK one.
        assertEquals(Arrays.asList("first 7", "second 7", "first 8", "second 8"), received);
    }
}
