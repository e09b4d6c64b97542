/*
 * Turns billing results into JavaScript calls on IInAppBilling and runs them on the Cocos GL
 * thread. Each string argument is escaped and single-quoted by quote, while the numeric response
 * code is inserted bare, for example IInAppBilling.onPurchaseFail(7,'gp','data');.
 */
package com.norvolio.utils;

import com.norvolio.ads.ironsrc.IronSrcAdsHelper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Hands billing results to the script (IInAppBilling) on the GL thread.
 */
public class InAppBillingUtil {

    public static void onPurchasesGet(String payType, String purchases, String tokens) {
        evalOnGLThread("IInAppBilling.onPurchasesGet(" + quote(payType) + "," + quote(purchases) + "," + quote(tokens) + ");");
    }

    public static void onPurchaseSucc(String payType, String purchases, String tokens) {
        evalOnGLThread("IInAppBilling.onPurchaseSucc(" + quote(payType) + "," + quote(purchases) + "," + quote(tokens) + ");");
    }

    public static void onPurchaseFail(int responseCode, String payType, String purchaseData) {
        evalOnGLThread("IInAppBilling.onPurchaseFail(" + responseCode + "," + quote(payType) + "," + quote(purchaseData) + ");");
    }

    // a single-quoted JavaScript literal of the text
    private static String quote(String value) {
        // The escaping keeps a quote inside the text from ending the literal, so it's becomes
        // 'it\'s'.
        return "'" + IronSrcAdsHelper.escapeJs(value) + "'";
    }

    /**
     * Needs the current Cocos2dxActivity context; the script is queued to the GL thread instead of
     * being evaluated on the caller's thread.
     */
    private static void evalOnGLThread(final String script) {
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }
}
