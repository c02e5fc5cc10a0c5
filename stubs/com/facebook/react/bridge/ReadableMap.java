// Stand-in for React Native's ReadableMap.
package com.facebook.react.bridge;

/**
 * A map that JS passes to native code.
 */
public interface ReadableMap {
    boolean hasKey(String name);

    boolean isNull(String name);

    String getString(String name);

    int getInt(String name);

    boolean getBoolean(String name);

    ReadableArray getArray(String name);
}
