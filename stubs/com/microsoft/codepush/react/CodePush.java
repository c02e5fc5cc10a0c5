// Stand-in for CodePush, an over-the-air update service that can't be reached here. No update is
// ever installed, so the bundle is always the one shipped in the app's assets.
package com.microsoft.codepush.react;

import android.app.Activity;

import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;

/**
 * Tells the host which JS bundle to run.
 */
public class CodePush {

    public CodePush(String deploymentKey, Activity mainActivity, boolean isDebugMode) {
    }

    public ReactPackage getReactPackage() {
        return new MainReactPackage();
    }

    public String getBundleUrl(String assetsBundleFileName) {
        return "assets://" + assetsBundleFileName;
    }
}
