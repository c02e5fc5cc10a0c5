package com.zalrobex.artgallery;

import com.facebook.react.bridge.Promise;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * The promise that JS hands to a module method, as a future to wait on: a rejection fails it
 * with an exception whose message is the reject code.
 */
public class JsPromise extends CompletableFuture<Object> implements Promise {

    @Override
    public void resolve(Object value) {
        complete(value);
    }

    @Override
    public void reject(String code, String message, Throwable throwable) {
        completeExceptionally(new Exception(code, throwable));
    }

    public Object await() throws Exception {
        return get(30, TimeUnit.SECONDS);
    }
}
