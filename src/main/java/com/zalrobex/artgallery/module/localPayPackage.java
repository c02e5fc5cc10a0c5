/*
 * Supplies the host with a single localPayModule. It is built from the React context the host
 * passes in and from the MainActivity fixed at construction.
 */
package com.zalrobex.artgallery.module;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.zalrobex.artgallery.MainActivity;

import java.util.Collections;
import java.util.List;

/**
 * Registers localPayModule, which answers activity results through MainActivity.
 */
public class localPayPackage implements ReactPackage {

    private final MainActivity mainActivity;

    public localPayPackage(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds a new module, and every module built shares the activity held in
        // mainActivity.
        return Collections.<NativeModule>singletonList(new localPayModule(reactContext, mainActivity));
    }
}
