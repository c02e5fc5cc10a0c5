// Stand-in for React Native's ReactActivity. The real one starts the JS bridge on native
// libraries that load only on a device; this one creates the native modules and logs what it runs.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.List;

/**
 * Activity that hosts a React Native component: creates the modules of every package, then
 * runs the main component from the JS bundle.
 */
public abstract class ReactActivity extends Activity implements DefaultHardwareBackBtnHandler {

    private ReactApplicationContext reactContext;

    protected abstract String getMainComponentName();

    protected abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    protected abstract String getJSBundleFile();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reactContext = new ReactApplicationContext(this);
        for (ReactPackage reactPackage : getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                reactContext.addNativeModule(module);
            }
        }
        Log.i("ReactActivity", "Running " + getMainComponentName() + " from " + getJSBundleFile()
            + " with modules " + reactContext.getNativeModuleNames());
    }

    public ReactApplicationContext getReactContext() {
        return reactContext;
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }
}
