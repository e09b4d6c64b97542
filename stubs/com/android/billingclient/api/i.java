/*
 * Stand-in for Google Play billing's product details (see b_2): no product is found here.
 */
package com.android.billingclient.api;

public class i {
}
