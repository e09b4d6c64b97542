/*
 * Stand-in for the Facebook SDK's access token (see CallbackManager): set by a login result,
 * cleared by logout.
 */
package com.facebook;

import java.util.Date;
import java.util.Set;

public class AccessToken {

    private static AccessToken sCurrent;

    private final String token;
    private final String userId;
    private final Set<String> permissions;
    private final Date expires;

    public AccessToken(String token, String userId, Set<String> permissions, Date expires) {
        this.token = token;
        this.userId = userId;
        this.permissions = permissions;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    /**
     * Kept only in a static field here; the Facebook SDK also caches the current token so it
     * survives a restart.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old = sCurrent;
        sCurrent = accessToken;
        AccessTokenTracker.notifyChanged(old, accessToken);
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public Date getExpires() {
        return expires;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }
}
