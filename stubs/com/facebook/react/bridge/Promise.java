// Stand-in for React Native's Promise, which the bridge hands to a module method.
package com.facebook.react.bridge;

/**
 * Settles the JS promise of a module call.
 */
public interface Promise {
    void resolve(Object value);

    void reject(String code, String message, Throwable throwable);
}
