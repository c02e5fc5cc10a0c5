// Stand-in for React Native's ReadableArray.
package com.facebook.react.bridge;

/**
 * An array that JS passes to native code.
 */
public interface ReadableArray {
    int size();

    ReadableMap getMap(int index);
}
