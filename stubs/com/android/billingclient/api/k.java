/*
 * Stand-in for Google Play billing's product details listener (see b_2).
 */
package com.android.billingclient.api;

import java.util.List;

public interface k {

    void onSkuDetailsResponse(int responseCode, List<i> skuDetailsList);
}
