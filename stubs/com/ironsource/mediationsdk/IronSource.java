/*
 * Stand-in for the ironSource mediation SDK (com.ironsource.mediationsdk). There is no ad network
 * here, so nothing ever fills: init reports rewarded availability false, nothing is ever ready,
 * every load reports a load failure and every show a show failure to the project's listeners.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {

    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, BANNER }

    private static final int ERROR_NO_FILL = 509;

    private static RewardedVideoListener sRewardedVideoListener;
    private static InterstitialListener sInterstitialListener;

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        sRewardedVideoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        sInterstitialListener = listener;
    }

    /**
     * App key and ad units are ignored; the SDK initializes those units.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        if (sRewardedVideoListener != null) {
            sRewardedVideoListener.onRewardedVideoAvailabilityChanged(false);
        }
    }

    /**
     * Does nothing here; the SDK's onResume and onPause track the activity lifecycle.
     */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static boolean isRewardedVideoAvailable() {
        return false;
    }

    public static void showRewardedVideo(String placementName) {
        sRewardedVideoListener.onRewardedVideoAdShowFailed(noFill());
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    public static void loadInterstitial() {
        sInterstitialListener.onInterstitialAdLoadFailed(noFill());
    }

    public static void showInterstitial() {
        sInterstitialListener.onInterstitialAdShowFailed(noFill());
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        banner.getBannerListener().onBannerAdLoadFailed(noFill());
    }

    /**
     * The SDK's destroyBanner tears down the banner view; here nothing happens.
     */
    public static void destroyBanner(IronSourceBannerLayout banner) {
    }

    private static IronSourceError noFill() {
        return new IronSourceError(ERROR_NO_FILL, "No ads to show");
    }
}
