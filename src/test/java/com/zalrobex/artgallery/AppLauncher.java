package com.zalrobex.artgallery;

import com.facebook.react.bridge.JavaOnlyMap;
import com.zalrobex.artgallery.module.AliyunOSSModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * Starts the app as the Android host does, with the log on the console; left out of the plain
 * test run (see the README). Given -Dupload=<image file> and -Dbucket=<bucket>, it then uploads
 * that file through AliyunOSS as JS does, under its file name, and prints the answer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        MainActivity activity = AppHost.start();
        String upload = System.getProperty("upload");
        if (upload != null) {
            JavaOnlyMap options = new JavaOnlyMap();
            options.put("fileUrl", upload);
            options.put("objectKey", new File(upload).getName());
            options.put("bucketName", System.getProperty("bucket"));
            JsPromise answer = new JsPromise();
            AliyunOSSModule oss = AppHost.module(activity, "AliyunOSS");
            oss.uploadObject(options, answer);
            System.out.println("AliyunOSS.uploadObject answered " + answer.await());
        }
    }
}
