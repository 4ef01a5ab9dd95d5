// Stand-in for Play services' ResultCallback (obfuscated com.google.android.gms.common.api.g): receives a finished call's result.
package com.google.android.gms.common.api;

public interface g<R extends f> {
    void a(R result);
}
