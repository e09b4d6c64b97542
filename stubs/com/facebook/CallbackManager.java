/*
 * Stand-in for the Facebook SDK (com.facebook). There is no sign-in service here: login and the
 * game-request dialog start Facebook's activity for a result, as the SDK does; that activity is
 * not here, so runs and tests deliver its result to the app's activity, which hands it to this
 * manager. Graph API calls go over HTTP to the address in the "facebook.graph.url" setting.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
