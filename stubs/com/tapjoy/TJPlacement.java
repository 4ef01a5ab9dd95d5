// Stand-in for a Tapjoy placement (the offerwall): its content is ready once requested while connected; shown, it is closed at once.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TJPlacement {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private final String name;
    private final TJPlacementListener listener;
    private boolean contentAvailable;
    private boolean contentReady;

    public TJPlacement(Context context, String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void requestContent() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!Tapjoy.isConnected()) {
                    listener.onRequestFailure(TJPlacement.this, new TJError("Tapjoy is not connected"));
                    return;
                }
                // When connected, content is always available and ready at once; the real SDK can
                // answer with no content, and readiness may come later.
                contentAvailable = true;
                listener.onRequestSuccess(TJPlacement.this);
                contentReady = true;
                listener.onContentReady(TJPlacement.this);
            }
        });
    }

    public boolean isContentAvailable() {
        return contentAvailable;
    }

    public boolean isContentReady() {
        return contentReady;
    }

    public void showContent() {
        if (!contentReady) {
            return;
        }
        contentReady = false;
        contentAvailable = false;
        Log.d("Tapjoy", "Showing placement " + name);
        listener.onContentShow(this);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onContentDismiss(TJPlacement.this);
            }
        });
    }
}
