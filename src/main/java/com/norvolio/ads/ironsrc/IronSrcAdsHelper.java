/*
 * Static bridge between the game scripts and the IronSource ad manager. Calls that change ad state
 * are posted to the Android UI thread before reaching IronSrcAdsManager. Interstitial load,
 * failure and close events travel the other way, posted to the GL thread and run as JavaScript
 * calls on IAdsIronSrc through the Cocos2dx bridge. Status queries read the manager directly on
 * the caller's thread, and rewarded video results go back through the two native methods.
 */
package com.norvolio.ads.ironsrc;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Ironsrc ad helper
 */
public class IronSrcAdsHelper {
    /**
     * Implemented in native code and called by IronSrcRewardedVideoListener from runnables on the
     * GL thread.
     */
    public static native void onIronSrcVideoAdLoad(boolean state);
    public static native void onIronSrcVideoAdClose(boolean bIsFinish);

    public static boolean isVideoAdLoaded () {
        return IronSrcAdsManager.getInstance().isAdLoaded();
    }
    public static void showVideoAd() {
        // Every method here casts the current Cocos2dx context to Cocos2dxActivity; the cast
        // throws if the context is anything else.
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IronSrcAdsManager.getInstance().showVideoAd();
            }
        });
    }

    public static boolean isInterstitialAdShowing (final String strPlacementID) {
        return IronSrcAdsManager.getInstance().isInterstitialAdShowing(strPlacementID);
    }

    public static boolean isInterstitialAdLoaded (final String strPlacementID) {
        return IronSrcAdsManager.getInstance().isInterstitialAdLoaded(strPlacementID);
    }

    public static void loadInterstitialAd (final String strPlacementID) {
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IronSrcAdsManager.getInstance().loadInterstitialAd(strPlacementID);
            }
        });
    }

    public static void showInterstitialAd (final String strPlacementID){
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IronSrcAdsManager.getInstance().showInterstitialAd(strPlacementID);
            }
        });
    }

    public static void onInterstitialAdLoadSucc(final String strPlacementID){
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The placement id is escaped before being put inside the single-quoted argument,
                // so a quote in it does not end the string; escapeJs returns null for null, which
                // concatenates as the text null.
                Cocos2dxJavascriptJavaBridge.evalString("IAdsIronSrc.onInterstitialAdLoadSucc('" + escapeJs(strPlacementID) + "');");
            }
        });
    }

    public static void onInterstitialAdLoadFailure(final String strPlacementID){
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("IAdsIronSrc.onInterstitialAdLoadFailure('" + escapeJs(strPlacementID) + "');");
            }
        });
    }

    public static void onInterstitialAdClose(final String strPlacementID){
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("IAdsIronSrc.onInterstitialAdClose('" + escapeJs(strPlacementID) + "');");
            }
        });
    }

    // escapes a value for use inside a single-quoted JavaScript string
    public static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, otherwise the backslashes added for quotes and newlines
        // would be doubled again; for example a'b becomes a\'b.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    public static void showBannerAd() {
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IronSrcAdsManager.getInstance().showBannerAd();
            }
        });
    }

    public static void hideBannerAd() {
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IronSrcAdsManager.getInstance().hideBannerAd();
            }
        });
    }

    /**
     * Reports the last banner load failure until showBannerAd clears it to retry.
     */
    public static boolean isBannerAdFailed() {
        return IronSrcAdsManager.getInstance().isBannerAdFailed();
    }

    public static void setAdUnitID(String unitID, String appID) {

    }
}
