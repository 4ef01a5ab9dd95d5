// Stand-in for Facebook's callback manager (obfuscated com.facebook.internal.e): a map from request code to result handler.
package com.facebook.internal;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class e implements com.facebook.e {
    /** Turns one activity result into a callback. */
    public interface ResultHandler {
        void onResult(int resultCode, Intent data);
    }

    private final Map<Integer, ResultHandler> handlers = new HashMap<>();

    public void register(int requestCode, ResultHandler handler) {
        handlers.put(requestCode, handler);
    }

    @Override
    public boolean a(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.onResult(resultCode, data);
        return true;
    }
}
