/*
 * Stand-in for the ironSource banner size (see IronSource).
 */
package com.ironsource.mediationsdk;

public class ISBannerSize {

    public static final ISBannerSize BANNER = new ISBannerSize();
}
