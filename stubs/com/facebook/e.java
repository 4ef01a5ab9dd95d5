// Stand-in for Facebook's callback manager type (obfuscated com.facebook.e): routes activity results to registered callbacks.
package com.facebook;

import android.content.Intent;

public interface e {
    /** Returns true when the request code belongs to a registered callback. */
    boolean a(int requestCode, int resultCode, Intent data);
}
