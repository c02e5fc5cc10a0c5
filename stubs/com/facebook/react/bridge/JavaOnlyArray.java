// Stand-in for React Native's JavaOnlyArray: an array backed by Java objects.
package com.facebook.react.bridge;

import java.util.ArrayList;

/**
 * An array that serves both as what JS passes in and as what native code hands back.
 */
public class JavaOnlyArray extends ArrayList<Object> implements ReadableArray, WritableArray {

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) get(index);
    }

    @Override
    public void pushString(String value) {
        add(value);
    }

    @Override
    public void pushMap(WritableMap value) {
        add(value);
    }
}
