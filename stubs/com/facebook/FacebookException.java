// Stand-in for Facebook's exception type, also the error of a failed graph response.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
