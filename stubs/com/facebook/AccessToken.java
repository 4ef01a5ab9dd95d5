// Stand-in for Facebook's access token: the signed-in local user, with permissions and an expiry; none until the game logs in.
package com.facebook;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class AccessToken {
    private static final long LIFETIME_MILLIS = 60L * 24 * 60 * 60 * 1000;
    private static AccessToken current;
    private final String userId;
    private final String userName;
    private final List<String> permissions;
    private final long expires;

    public AccessToken(String userId, String userName, Collection<String> permissions) {
        this.userId = userId;
        this.userName = userName;
        this.permissions = new ArrayList<>(permissions);
        this.expires = System.currentTimeMillis() + LIFETIME_MILLIS;
    }

    /** The current token, or null when nobody is logged in. */
    public static AccessToken a() {
        return current;
    }

    public static void setCurrent(AccessToken token) {
        current = token;
    }

    /** Whether the token has expired. */
    public boolean j() {
        return System.currentTimeMillis() >= expires;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public String toString() {
        return "AccessToken(" + userId + ", " + permissions + ")";
    }
}
