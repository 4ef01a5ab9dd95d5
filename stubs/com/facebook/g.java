// Stand-in for Facebook's result callback (obfuscated com.facebook.g).
package com.facebook;

public interface g<R> {
    /** Success. */
    void a(R result);

    /** Cancelled. */
    void a();

    /** Failed. */
    void b();
}
