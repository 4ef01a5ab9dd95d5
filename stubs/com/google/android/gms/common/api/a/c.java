// Stand-in for Play services' Api.Client (obfuscated com.google.android.gms.common.api.a.c): the connected client an API call runs on.
package com.google.android.gms.common.api.a;

public interface c {
}
