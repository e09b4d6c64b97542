/*
 * Stand-in for the Facebook SDK's user profile (see CallbackManager): set by a login result,
 * cleared by logout.
 */
package com.facebook;

public class Profile {

    private static Profile sCurrent;

    private final String id;

    public Profile(String id) {
        this.id = id;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = sCurrent;
        sCurrent = profile;
        ProfileTracker.notifyChanged(old, profile);
    }

    public String getId() {
        return id;
    }
}
