/*
 * Stand-in for Google Play billing's consume listener (see b_2).
 */
package com.android.billingclient.api;

public interface f {

    void onConsumeResponse(int responseCode, String purchaseToken);
}
