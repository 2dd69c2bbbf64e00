// Facebook SDK stand-in (not served, see README): hands dialog results to the callback for their request code.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

public class CallbackManager {
    private final Map<Integer, IntConsumer> callbacks = new HashMap<>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** Registers (replacing) the callback for requestCode; RESULT_OK answers success.get(). */
    public <R> void register(int requestCode, FacebookCallback<R> callback, Supplier<R> success) {
        callbacks.put(requestCode, resultCode -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(success.get());
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("dialog result code " + resultCode));
            }
        });
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        IntConsumer callback = callbacks.get(requestCode);
        if (callback != null) {
            callback.accept(resultCode);
        }
        return callback != null;
    }
}
