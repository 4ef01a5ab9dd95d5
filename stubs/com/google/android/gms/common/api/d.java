// Stand-in for Play services' PendingResult (obfuscated com.google.android.gms.common.api.d): a call's result, awaited or handed to a callback.
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public interface d<R extends f> {
    /** Hands the result to the callback on the main looper once it is there. */
    void a(g<? super R> callback, TimeUnit unit);

    /** True once the result has gone to the callback, or the call was cancelled. */
    boolean c();

    /** Cancels: the callback is not called any more. */
    void b();

    R await();
}
