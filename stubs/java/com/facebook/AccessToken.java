// Facebook SDK stand-in (not served, see README): the current access token (one per process).
package com.facebook;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

public final class AccessToken {
    private static AccessToken current;
    private final String token = UUID.randomUUID().toString();
    private final Collection<String> permissions;

    public AccessToken(Collection<String> permissions) {
        this.permissions = new ArrayList<>(permissions);
    }

    public String getToken() {
        return token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old = current;
        current = token;
        if (old != token) {
            AccessTokenTracker.changed(old, token);
        }
    }

    public static void refreshCurrentAccessTokenAsync() {
        if (current != null) {
            // Refreshes at once with the same permissions, unlike the SDK, which asks Facebook's
            // server and completes later.
            setCurrentAccessToken(new AccessToken(current.permissions));
        }
    }
}
