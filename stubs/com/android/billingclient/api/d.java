/*
 * Stand-in for Google Play billing's setup listener (see b_2).
 */
package com.android.billingclient.api;

public interface d {

    void onBillingSetupFinished(int billingResponseCode);

    void onBillingServiceDisconnected();
}
