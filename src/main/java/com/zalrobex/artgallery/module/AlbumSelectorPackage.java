/*
 * Supplies the host with a single AlbumSelectorModule. It is built from the React context the host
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
 * Registers AlbumSelectorModule, which answers activity results through MainActivity.
 */
public class AlbumSelectorPackage implements ReactPackage {

    private final MainActivity mainActivity;

    public AlbumSelectorPackage(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds a new module, and every module built gets the same activity instance
        // held in mainActivity.
        return Collections.<NativeModule>singletonList(new AlbumSelectorModule(reactContext, mainActivity));
    }
}
