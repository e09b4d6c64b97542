/*
 * Single shared manager holding IronSource setup and banner state for the activity. onCreate must
 * run first: it registers the rewarded video and interstitial listeners, initializes the SDK for
 * three ad units, and creates the banner view. Later interstitial calls rely on the listener it
 * stores. Every non-banner method returns early, or false, when APP_KEY is empty. Banner load
 * failures reported by IronSrcBannerListener set a flag that showBannerAd clears when it retries
 * the load.
 */
package com.norvolio.ads.ironsrc;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.norvolio.utils.LogUtil;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.integration.IntegrationHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Ironsrc ad manager
 */
public class IronSrcAdsManager {
    private static String TAG = IronSrcAdsManager.class.getName();
    /**
     * Created lazily by getInstance and then reused for all later calls.
     */
    private static IronSrcAdsManager sIntance;

    private IronSourceBannerLayout mIronSourceBannerLayout;
    private FrameLayout mBannerParentLayout;
    private IronSrcBannerListener mBannerListener;
    private IronSrcFullAdLIstener mFullAdListener;
    private boolean isShowingBanner = false;
    private boolean isLoadBannerFailed = false;


    private IronSrcRewardedVideoListener mVideoListener;
    public static IronSrcAdsManager getInstance()
    {
        if(sIntance == null)
        {
            sIntance = new IronSrcAdsManager();
        }

        return sIntance;
    }

    public void onCreate(Cocos2dxActivity activity) {

        // An empty key skips all setup, leaving the listener and banner fields null.
        if(IronSrcAdcConstants.APP_KEY.length() < 1)
            return;

        mVideoListener = new IronSrcRewardedVideoListener();
        // Registering before init means any callback fired once the SDK starts already has a
        // listener to reach.
        IronSource.setRewardedVideoListener(mVideoListener);

        mFullAdListener = new IronSrcFullAdLIstener();
        IronSource.setInterstitialListener(mFullAdListener);

        // initialize the ad SDK
        IronSource.init(activity, IronSrcAdcConstants.APP_KEY, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.BANNER);
        IntegrationHelper.validateIntegration(activity);
        createAndLoadBanner(activity);
    }

    public void onResume(Cocos2dxActivity activity) {

        if(IronSrcAdcConstants.APP_KEY.length() < 1)
            return;

        IronSource.onResume(activity);
    }

    public void onPause(Cocos2dxActivity activity) {
        if(IronSrcAdcConstants.APP_KEY.length() < 1)
            return;

        IronSource.onPause(activity);
    }

    public boolean isAdLoaded () {

        if(IronSrcAdcConstants.APP_KEY.length() < 1)
            return false;

        return IronSource.isRewardedVideoAvailable();
    }

    public void showVideoAd () {

        if(IronSrcAdcConstants.APP_KEY.length() < 1)
            return;

        // Always shows the DefaultRewardedVideo placement; the outcome comes back through
        // IronSrcRewardedVideoListener.
        IronSource.showRewardedVideo("DefaultRewardedVideo");
    }

    public boolean isInterstitialAdShowing (final String strPlacementID) {

        if(IronSrcAdcConstants.APP_KEY.length() < 1)
            return false;

        // Returns the interstitial listener's open flag, one flag for all placements; the
        // placement id is not used.
        return mFullAdListener.isShowing();
    }


    public boolean isInterstitialAdLoaded (final String strPlacementID) {

        if(IronSrcAdcConstants.APP_KEY.length() < 1)
            return false;

        // Readiness comes from the SDK alone; the placement id does not affect it.
        return IronSource.isInterstitialReady();
    }

    public void loadInterstitialAd (final String strPlacementID) {

        if(IronSrcAdcConstants.APP_KEY.length() < 1)
            return;

        // If an interstitial is already ready, the success event is sent at once instead of
        // loading again; the helper posts it to the GL thread.
        if (isInterstitialAdLoaded(strPlacementID))
        {
            IronSrcAdsHelper.onInterstitialAdLoadSucc(strPlacementID);
            return;
        }

        LogUtil.d(TAG,"loadInterstitialAd : " + strPlacementID);
        // The result arrives later through IronSrcFullAdLIstener, which reports success or failure
        // with an empty placement id.
        IronSource.loadInterstitial();
    }

    public void showInterstitialAd (final String strPlacementID){

        if(IronSrcAdcConstants.APP_KEY.length() < 1)
            return;

        // Showing without a ready ad reports a load failure to the game instead of calling the
        // SDK.
        if (!isInterstitialAdLoaded(strPlacementID))
        {
            IronSrcAdsHelper.onInterstitialAdLoadFailure(strPlacementID);
        }
        else
        {
            IronSource.showInterstitial();
        }
    }


    /**
     * Stacks a full-screen RelativeLayout over the content, a bottom-gravity FrameLayout inside
     * it, and the IronSource banner at index 0 of that frame, then hides the frame before loading
     * so the banner stays invisible until showBannerAd.
     */
    private void createAndLoadBanner(Cocos2dxActivity activity) {

        RelativeLayout layout = new RelativeLayout(activity);
        activity.addContentView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));


        mBannerParentLayout = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.BOTTOM;
        layout.addView(mBannerParentLayout, params);

        mIronSourceBannerLayout = IronSource.createBanner(activity, ISBannerSize.BANNER );
        FrameLayout.LayoutParams rlBannerLayoutParams = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlBannerLayoutParams.gravity = Gravity.BOTTOM;
        mBannerParentLayout.addView(mIronSourceBannerLayout, 0, rlBannerLayoutParams);

        hideBannerAd();

        LogUtil.i(TAG, "createAndLoadBanner");
        if ( mIronSourceBannerLayout != null ) {
            // banner was created, load it
            LogUtil.i(TAG, "loadBanner");
            // The listener is attached before loadBanner so a failed load can set
            // isLoadBannerFailed through loadBannerFailed.
            mBannerListener = new IronSrcBannerListener();
            mIronSourceBannerLayout.setBannerListener(mBannerListener);
            IronSource.loadBanner(mIronSourceBannerLayout);
        }
    }

    /**
     * Called by IronSrcBannerListener on a failed load; isBannerAdFailed reads the flag and
     * showBannerAd consumes it.
     */
    public void loadBannerFailed(){
        isLoadBannerFailed = true;
    }

    private void destroyAndDetachBanner() {
        IronSource.destroyBanner(mIronSourceBannerLayout);
        if(mBannerParentLayout!=null)
            mBannerParentLayout.removeView(mIronSourceBannerLayout);
    }

    /**
     * Makes the frame visible and, only if the last load failed, clears the flag and starts a new
     * load on the same banner view.
     */
    public void showBannerAd(){
        isShowingBanner = true;
        if(mBannerParentLayout!=null)
            mBannerParentLayout.setVisibility(View.VISIBLE);
        if(isLoadBannerFailed){
            isLoadBannerFailed = false;
            IronSource.loadBanner(mIronSourceBannerLayout);
        }
    }
    /**
     * INVISIBLE keeps the frame's layout space while drawing nothing; the banner view stays
     * attached and loaded.
     */
    public void hideBannerAd(){
        isShowingBanner = false;
        if(mBannerParentLayout!=null)
            mBannerParentLayout.setVisibility(View.INVISIBLE);
    }

    public boolean isBannerAdFailed(){
        return isLoadBannerFailed;
    }
}
