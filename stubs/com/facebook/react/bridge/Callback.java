// Stand-in for React Native's Callback, which the bridge hands to a module method.
package com.facebook.react.bridge;

/**
 * A JS function that native code calls back.
 */
public interface Callback {
    void invoke(Object... args);
}
