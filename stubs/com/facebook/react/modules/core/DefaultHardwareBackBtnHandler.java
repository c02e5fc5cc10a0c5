// Stand-in for React Native's DefaultHardwareBackBtnHandler.
package com.facebook.react.modules.core;

/**
 * Runs the activity's own back action when JS does not handle the back button.
 */
public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
