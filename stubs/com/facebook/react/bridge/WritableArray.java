// Stand-in for React Native's WritableArray.
package com.facebook.react.bridge;

/**
 * An array that native code builds for JS.
 */
public interface WritableArray {
    void pushString(String value);

    void pushMap(WritableMap value);
}
