// Stand-in for Play services' Plus entry point (obfuscated com.google.android.gms.plus.d).
package com.google.android.gms.plus;

public final class d {
    public static final Account h = apiClient -> com.google.android.gms.games.b.a(apiClient).getAccountName();

    private d() {
    }
}
