/*
 * Hosts the React Native app: it names the JS root component, supplies the native packages, loads
 * the JS bundle through CodePush, and passes activity results on to native modules that registered
 * for them. Several packages receive this activity so their modules can start screens and register
 * listeners on it.
 */
package com.zalrobex.artgallery;

import android.content.Intent;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactPackage;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.zalrobex.artgallery.module.AlbumSelectorPackage;
import com.zalrobex.artgallery.module.AliyunOSSPackage;
import com.zalrobex.artgallery.module.WXSharePackage;
import com.zalrobex.artgallery.module.localPayPackage;
import com.zalrobex.artgallery.module.localUpdatePackage;
import com.microsoft.codepush.react.CodePush;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends ReactActivity implements DefaultHardwareBackBtnHandler {

    /**
     * Kept in registration order; nothing here removes entries, so each registered module hears
     * every later result.
     */
    private List<ActivityResultListener> mListeners = new ArrayList<>();

    private CodePush codePush;


    /**
     * Returns the name of the main component registered from JavaScript.
     * This is used to schedule rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return "ArtGallery";
    }

    @Override
    protected boolean getUseDeveloperSupport() {
        return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
        // Created lazily and kept, so repeated calls reuse one CodePush instance; getJSBundleFile
        // reads this field and relies on this method having run first.
        if (codePush == null) {
            codePush = new CodePush("YOUR_CODEPUSH_DEPLOYMENT_KEY", this, false);
        }
        return Arrays.asList(
            new MainReactPackage(),
            codePush.getReactPackage(),
            new localPayPackage(this),
            new localUpdatePackage(this),
            new AlbumSelectorPackage(this),
            new AliyunOSSPackage(),
            new WXSharePackage(this, "YOUR_WECHAT_APP_ID")
        );
    }

    @Override
    protected String getJSBundleFile() {
        return codePush.getBundleUrl("index.android.bundle");
    }


    public void addActivityResultListener(ActivityResultListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each listener gets every result, whatever its request code, and must filter on
        // requestCode itself.
        for (ActivityResultListener listener : mListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
