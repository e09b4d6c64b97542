package com.norvolio.ads.ironsrc;

import com.norvolio.utils.LogUtil;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

/**
 * Interstitial ad callback
 */
public class IronSrcFullAdLIstener implements InterstitialListener {

    private static String TAG = IronSrcFullAdLIstener.class.getName();

    private boolean isShowing = false;

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Invoked when InterstitialAd ready for use.
     */
    @Override
    public void onInterstitialAdReady() {
        LogUtil.d(TAG, "onInterstitialAdReady");
        // An empty placement id is passed because the SDK callback carries none.
        IronSrcAdsHelper.onInterstitialAdLoadSucc("");
    }

    /**
     * Invoked when the interstitial ad failed to load.
     * @param ironSourceError - error object describing the failure
     */
    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        LogUtil.e(TAG,"onInterstitialAdLoadFailed : " + ironSourceError.toString());
        IronSrcAdsHelper.onInterstitialAdLoadFailure("");
    }
    /**
     * Invoked when the Interstitial Ad Unit has opened.
     */
    @Override
    public void onInterstitialAdOpened() {
        LogUtil.d(TAG, "onInterstitialAdOpened");
        // Set on open and cleared on close or on a show failure.
        isShowing = true;
    }
    /*
     * Invoked when the interstitial ad closed.
     */
    @Override
    public void onInterstitialAdClosed() {
        LogUtil.d(TAG, "onInterstitialAdClosed");
        isShowing = false;
        IronSrcAdsHelper.onInterstitialAdClose("");
    }

    /**
     * Invoked when the interstitial ad was shown.
     */
    @Override
    public void onInterstitialAdShowSucceeded() {
        LogUtil.d(TAG, "onInterstitialAdShowSucceeded");
    }

    /** Invoked when the AdUnit failed to show.
     */
    @Override
    public void onInterstitialAdShowFailed(IronSourceError error) {
        // A failed show is reported as a close, so the game sees the same event as after the ad.
        LogUtil.d(TAG,"onInterstitialAdShowFailed");
        onInterstitialAdClosed();
    }


    /**
     * Invoked when the interstitial ad was clicked.
     */
    @Override
    public void onInterstitialAdClicked() {
        LogUtil.d(TAG, "onInterstitialAdClicked");
    }
}
