// Stand-in for Facebook's graph HTTP method (obfuscated com.facebook.l).
package com.facebook;

public enum l {
    GET,
    DELETE
}
