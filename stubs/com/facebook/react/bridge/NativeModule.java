// Stand-in for React Native's NativeModule.
package com.facebook.react.bridge;

/**
 * A native module that JS calls by the name that getName returns.
 */
public interface NativeModule {
    String getName();
}
