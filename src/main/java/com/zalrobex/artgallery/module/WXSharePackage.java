package com.zalrobex.artgallery.module;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.zalrobex.artgallery.MainActivity;

import java.util.Collections;
import java.util.List;

/**
 * Package for WeChat sharing. No module of it is named in the app, so it adds none.
 */
public class WXSharePackage implements ReactPackage {

    public WXSharePackage(MainActivity activity, String appId) {
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
