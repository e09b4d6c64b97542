/*
 * Robolectric tests that drive IronSrcAdsManager through IronSrcAdsHelper while no ad ever fills.
 * The tests play the ad network's part by reading the manager's private listeners with
 * ReflectionHelpers and calling their callbacks directly. Results are read from NATIVE_CALLS,
 * which ShadowIronSrcAdsHelper fills, and from the scripts sent to the engine, after idle lets
 * queued work run.
 */
package com.norvolio.ads.ironsrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import org.cocos2dx.javascript.AppTestCase;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

/**
 * Rewarded video, interstitial and banner, against the ironSource stand-in that never
 * fills; the tests play the ad network by calling the project's listeners.
 */
public class IronSrcAdsTest extends AppTestCase {

    @Test
    public void rewardedVideoReportsAvailabilityAndWhetherItWasWatched() {
        launch();
        // Launching alone reports one video load result, false, because no video is available.
        assertEquals(Collections.singletonList("onIronSrcVideoAdLoad(false)"), NATIVE_CALLS);
        assertFalse(IronSrcAdsHelper.isVideoAdLoaded());

        // With no loaded video, showVideoAd reports a close with false; open, reward and close
        // then report true; open and close without a reward report false.
        IronSrcAdsHelper.showVideoAd();
        idle();
        IronSrcRewardedVideoListener listener = ReflectionHelpers.getField(IronSrcAdsManager.getInstance(), "mVideoListener");
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoAdRewarded(null);
        listener.onRewardedVideoAdClosed();
        idle();
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoAdClosed();
        idle();

        assertEquals(Arrays.asList("onIronSrcVideoAdLoad(false)", "onIronSrcVideoAdClose(false)",
                "onIronSrcVideoAdClose(true)", "onIronSrcVideoAdClose(false)"), NATIVE_CALLS);
    }

    @Test
    public void interstitialReportsFailuresWithEscapedIdAndTracksShowing() {
        launch();
        IronSrcAdsHelper.loadInterstitialAd("lobby");
        // In call order: the load failure reports an empty id and the show failure reports its id
        // escaped, so it's arrives as 'it\'s'.
        IronSrcAdsHelper.showInterstitialAd("it's");
        idle();
        assertEquals(Arrays.asList("IAdsIronSrc.onInterstitialAdLoadFailure('');",
                "IAdsIronSrc.onInterstitialAdLoadFailure('it\\'s');"), scripts());
        assertFalse(IronSrcAdsHelper.isInterstitialAdLoaded("lobby"));

        IronSrcFullAdLIstener listener = ReflectionHelpers.getField(IronSrcAdsManager.getInstance(), "mFullAdListener");
        // Opening marks the interstitial as showing; closing clears that and reports
        // onInterstitialAdClose with an empty id.
        listener.onInterstitialAdOpened();
        assertTrue(IronSrcAdsHelper.isInterstitialAdShowing("lobby"));
        listener.onInterstitialAdClosed();
        idle();
        assertFalse(IronSrcAdsHelper.isInterstitialAdShowing("lobby"));
        assertEquals("IAdsIronSrc.onInterstitialAdClose('');", scripts().get(2));

        listener.onInterstitialAdOpened();
        // A show failure after opening also clears the showing state and is reported to the script
        // as a close.
        listener.onInterstitialAdShowFailed(null);
        idle();
        assertFalse(IronSrcAdsHelper.isInterstitialAdShowing("lobby"));
        assertEquals("IAdsIronSrc.onInterstitialAdClose('');", scripts().get(3));
    }

    @Test
    public void bannerStartsHiddenAndRetriesAFailedLoadOnShow() {
        launch();
        FrameLayout bannerParent = ReflectionHelpers.getField(IronSrcAdsManager.getInstance(), "mBannerParentLayout");
        // The banner layout starts invisible, and the banner counts as failed because nothing
        // fills.
        assertEquals(View.INVISIBLE, bannerParent.getVisibility());
        assertTrue(IronSrcAdsHelper.isBannerAdFailed());

        // Showing makes the layout visible and, since the last load failed, starts another load;
        // two log entries under the banner listener's class name are expected.
        IronSrcAdsHelper.showBannerAd();
        assertEquals(View.VISIBLE, bannerParent.getVisibility());
        assertEquals(2, logs(IronSrcBannerListener.class.getName()).size());

        IronSrcAdsHelper.hideBannerAd();
        assertEquals(View.INVISIBLE, bannerParent.getVisibility());
    }

    @Test
    public void emptyAppKeyTurnsEveryCallIntoNothing() {
        // APP_KEY is a mutable static, so it is restored in finally to keep the real key for the
        // other tests.
        String appKey = IronSrcAdcConstants.APP_KEY;
        IronSrcAdcConstants.APP_KEY = "";
        try {
            launch();
            // With an empty key, no call reaches the native callbacks or the script, and every
            // state query stays false.
            IronSrcAdsHelper.showVideoAd();
            IronSrcAdsHelper.loadInterstitialAd("lobby");
            IronSrcAdsHelper.showInterstitialAd("lobby");
            idle();
            assertFalse(IronSrcAdsHelper.isVideoAdLoaded());
            assertFalse(IronSrcAdsHelper.isInterstitialAdShowing("lobby"));
            assertTrue(NATIVE_CALLS.isEmpty());
            assertTrue(scripts().isEmpty());
        } finally {
            IronSrcAdcConstants.APP_KEY = appKey;
        }
    }
}
