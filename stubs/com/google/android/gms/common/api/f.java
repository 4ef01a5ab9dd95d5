// Stand-in for Play services' Result (obfuscated com.google.android.gms.common.api.f): an API call's outcome carrying its Status.
package com.google.android.gms.common.api;

public interface f {
    Status b();

    default Status getStatus() {
        return b();
    }
}
