// Stand-in for Tapjoy's error report, passed to a placement's request failure callback.
package com.tapjoy;

public class TJError {
    private final String message;

    TJError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
