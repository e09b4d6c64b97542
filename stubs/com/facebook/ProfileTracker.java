/*
 * Stand-in for the Facebook SDK's profile tracker (see CallbackManager): told of each change of
 * the current profile until it stops tracking.
 */
package com.facebook;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ProfileTracker {

    private static final List<ProfileTracker> sTrackers = new CopyOnWriteArrayList<>();

    public ProfileTracker() {
        sTrackers.add(this);
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void stopTracking() {
        sTrackers.remove(this);
    }

    static void notifyChanged(Profile oldProfile, Profile currentProfile) {
        for (ProfileTracker tracker : sTrackers) {
            tracker.onCurrentProfileChanged(oldProfile, currentProfile);
        }
    }
}
