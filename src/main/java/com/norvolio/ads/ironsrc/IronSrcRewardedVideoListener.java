package com.norvolio.ads.ironsrc;

import com.norvolio.utils.LogUtil;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Video ad callback
 */
public class IronSrcRewardedVideoListener implements com.ironsource.mediationsdk.sdk.RewardedVideoListener{

    private static String TAG = IronSrcRewardedVideoListener.class.getName();

    /**
     * Written on the SDK callback thread and read later in a GL-thread runnable, so it is volatile.
     */
    private volatile boolean m_bIsAdFinish = false;
    /**
     * Invoked when the video ad was closed.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        LogUtil.d(TAG,"User Close Video Ad!");
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The flag is read when the runnable runs, not when the ad closes.
                IronSrcAdsHelper.onIronSrcVideoAdClose(m_bIsAdFinish);
            }
        });
    }

    /**
     * Invoked when the video ad availability changes.
     * @param available true when a video ad is loaded and ready.
     */
    @Override
    public void onRewardedVideoAvailabilityChanged(final boolean available) {
        LogUtil.i(TAG,"Iron Source Video Ad State Change: " + available);
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                IronSrcAdsHelper.onIronSrcVideoAdLoad(available);
            }
        });
    }
    /**
     * Invoked when the video ad started playing.
     */
    @Override
    public void onRewardedVideoAdStarted() {
    }

    /**
     * Invoked when the video ad finished playing.
     */
    @Override
    public void onRewardedVideoAdEnded() {
    }

    /**
     * Invoked when the user completed the video and should be rewarded.
     * @param placement reward parameters.
     */
    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        LogUtil.i(TAG,"User Complete Watch A Video Ad!");
        m_bIsAdFinish = true;
    }

    /** Invoked when RewardedVideo failed to show
     * @param error - error object describing why the video failed to show.
     */
    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError error) {
        LogUtil.i(TAG,"Show Video Ad Failed!");
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // A failed show is reported as a close without reward, so the game sees the same
                // event as an early exit.
                IronSrcAdsHelper.onIronSrcVideoAdClose(false);
            }
        });
    }

    /** Invoked when the video ad was open
     */
    @Override
    public void onRewardedVideoAdOpened() {
        m_bIsAdFinish = false;

        LogUtil.d(TAG,"User Open Video Ad!");
    }

    /** Invoked when the video ad was clicked
     @param placement - the placement of the clicked ad.
     */
    @Override
    public void onRewardedVideoAdClicked(Placement placement) {
    }
}
