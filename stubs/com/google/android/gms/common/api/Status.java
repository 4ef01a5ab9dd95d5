// Stand-in for Play services' Status: the status code of an API call, 0 meaning success.
package com.google.android.gms.common.api;

public final class Status {
    private final int code;

    public Status(int code) {
        this.code = code;
    }

    public int f() {
        return code;
    }

    public int getStatusCode() {
        return code;
    }

    public boolean isSuccess() {
        return code <= 0;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + code + "}";
    }
}
