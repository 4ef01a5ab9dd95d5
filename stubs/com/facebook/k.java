// Stand-in for a Facebook graph response (obfuscated com.facebook.k): a JSON body or an error.
package com.facebook;

import org.json.JSONObject;

public class k {
    private final JSONObject body;
    private final FacebookException error;

    k(JSONObject body, FacebookException error) {
        this.body = body;
        this.error = error;
    }

    /** The error, or null when the request succeeded. */
    public FacebookException a() {
        return error;
    }

    /** The JSON body, or null on error. */
    public JSONObject b() {
        return body;
    }
}
