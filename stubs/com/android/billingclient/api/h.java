/*
 * Stand-in for Google Play billing's purchases listener (see b_2).
 */
package com.android.billingclient.api;

import java.util.List;

public interface h {

    void onPurchasesUpdated(int responseCode, List<g> purchases);
}
