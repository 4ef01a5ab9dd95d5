// Stand-in for Play services' Games entry point (obfuscated com.google.android.gms.games.b): the APIs (the first commit's games/internal/a) and the games client.
package com.google.android.gms.games;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.TimeUnit;

public final class b {
    public static final com.google.android.gms.games.achievement.b g = new com.google.android.gms.games.internal.a.a();
    public static final com.google.android.gms.games.a.m j = new com.google.android.gms.games.internal.a.g();
    public static final h o = new com.google.android.gms.games.internal.a.j();
    public static final com.google.android.gms.games.snapshot.g s = new com.google.android.gms.games.internal.a.n();

    private b() {
    }

    /** The games client of a connected API client; throws when it is not connected. */
    public static com.google.android.gms.games.internal.d a(com.google.android.gms.common.api.c apiClient) {
        return a(apiClient, true);
    }

    /** The games client of a connected API client; when not connected, null, or a throw if required. */
    public static com.google.android.gms.games.internal.d a(com.google.android.gms.common.api.c apiClient, boolean required) {
        com.google.android.gms.games.internal.d client = apiClient.getGamesClient();
        if (client == null && required)
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        return client;
    }

    /**
     * One games API call: runs on the games client and holds its result until it is awaited or handed to a callback
     * on the main looper.
     */
    public abstract static class a<R extends com.google.android.gms.common.api.f> implements com.google.android.gms.common.api.d<R> {
        // Internal error: the service failed while running the call.
        private static final int INTERNAL_ERROR = 8;

        private R result;
        private com.google.android.gms.common.api.g<? super R> callback;
        private boolean delivered;
        private boolean canceled;

        protected a(com.google.android.gms.common.api.c apiClient) {
        }

        /** The result of a failed call, carrying only its status. */
        public abstract com.google.android.gms.common.api.f c(Status status);

        protected abstract void b(com.google.android.gms.common.api.a.c client) throws RemoteException;

        /** Runs the call on the games client, which sets the result. */
        public final void run(com.google.android.gms.common.api.a.c client) {
            try {
                b(client);
            } catch (RemoteException ex) {
                setResult(c(new Status(INTERNAL_ERROR)));
            }
        }

        @SuppressWarnings("unchecked")
        public final void setResult(com.google.android.gms.common.api.f value) {
            synchronized (this) {
                if (result != null)
                    return;
                result = (R) value;
            }
            deliver();
        }

        @Override
        public final void a(com.google.android.gms.common.api.g<? super R> callback, TimeUnit unit) {
            synchronized (this) {
                this.callback = callback;
            }
            deliver();
        }

        @Override
        public final synchronized boolean c() {
            return delivered || canceled;
        }

        @Override
        public final synchronized void b() {
            canceled = true;
            callback = null;
        }

        @Override
        public final synchronized R await() {
            return result;
        }

        private void deliver() {
            synchronized (this) {
                if (result == null || callback == null)
                    return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    com.google.android.gms.common.api.g<? super R> target;
                    synchronized (a.this) {
                        target = callback;
                        if (target == null || delivered || canceled)
                            return;
                        delivered = true;
                    }
                    target.a(result);
                }
            });
        }
    }
}
