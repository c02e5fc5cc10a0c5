// Stand-in for React Native's ReactApplicationContext: it keeps the native modules by their JS
// name and the events sent to JS, since no JS runs here to take them.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import java.util.AbstractMap.SimpleEntry;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The application context that native modules share with the JS bridge.
 */
public class ReactApplicationContext extends ContextWrapper {

    private final Map<String, NativeModule> modules = new ConcurrentHashMap<>();
    private final List<Map.Entry<String, Object>> events = new CopyOnWriteArrayList<>();

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }

    public void addNativeModule(NativeModule module) {
        modules.put(module.getName(), module);
    }

    public NativeModule getNativeModule(String name) {
        return modules.get(name);
    }

    public Set<String> getNativeModuleNames() {
        return modules.keySet();
    }

    public <T> T getJSModule(Class<T> jsModule) {
        RCTDeviceEventEmitter emitter = (name, data) -> events.add(new SimpleEntry<>(name, data));
        return jsModule.cast(emitter);
    }

    /**
     * The events sent to JS so far, in the order they were sent.
     */
    public List<Map.Entry<String, Object>> getEmittedEvents() {
        return events;
    }
}
