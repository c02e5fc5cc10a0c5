/*
 * Supplies the host with a single AliyunOSSModule, built only from the React context it is handed;
 * the package holds no state of its own.
 */
package com.zalrobex.artgallery.module;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/**
 * Registers AliyunOSSModule.
 */
public class AliyunOSSPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new AliyunOSSModule(reactContext));
    }
}
