/*
 * Receives IronSource banner callbacks: a load failure is passed to IronSrcAdsManager so the next
 * showBannerAd retries, a successful load is only logged, and the click and screen events are
 * ignored.
 */
package com.norvolio.ads.ironsrc;

import com.norvolio.utils.LogUtil;
import com.ironsource.mediationsdk.logger.IronSourceError;

/**
 * Banner ad callback
 */
public class IronSrcBannerListener implements com.ironsource.mediationsdk.sdk.BannerListener {

    private static String TAG = IronSrcBannerListener.class.getName();
    @Override
    public void onBannerAdLoaded() {
        LogUtil.i(TAG, "onBannerAdLoaded");
    }
    @Override
    public void onBannerAdLoadFailed(IronSourceError error) {
        LogUtil.i(TAG, "onBannerAdLoadFailed");
        IronSrcAdsManager.getInstance().loadBannerFailed();
    }
    @Override
    public void onBannerAdClicked() {
    }
    @Override
    public void onBannerAdScreenPresented() {
    }
    @Override
    public void onBannerAdScreenDismissed() {
    }
    @Override
    public void onBannerAdLeftApplication() {
    }
}
