/*
 * Stand-in for the ironSource integration check (see IronSource): logs that there is no ad
 * network to check.
 */
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {

    public static void validateIntegration(Activity activity) {
        // Checks nothing, unlike ironSource's helper, which verifies and logs each adapter.
        Log.i("IntegrationHelper", "No ad network is integrated: the ironSource stand-in never fills.");
    }
}
