// Stand-in for React Native's DeviceEventManagerModule.
package com.facebook.react.modules.core;

/**
 * Holds the JS module through which native code sends events to JS.
 */
public class DeviceEventManagerModule {

    /**
     * Sends a named event with its data to JS listeners.
     */
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
