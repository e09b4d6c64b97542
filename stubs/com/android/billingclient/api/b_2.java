/*
 * Stand-in for Google Play billing's client (com.android.billingclient.api, names as the shrinker
 * left them). There is no Play Store here and it answers unpaid: setup succeeds, queries find no
 * purchases and no products, a purchase flow ends unpaid (ITEM_UNAVAILABLE, no purchases) and
 * consuming a token fails (ITEM_NOT_OWNED). Results are posted to the main thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

public class b_2 {

    private static final String TAG = "BillingClient";

    private static final int OK = 0;
    private static final int FEATURE_NOT_SUPPORTED = -2;
    private static final int ITEM_UNAVAILABLE = 4;
    private static final int ITEM_NOT_OWNED = 8;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final h purchasesUpdatedListener;
    private boolean ready;

    private b_2(h purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static a_2 a(Context context) {
        return new a_2();
    }

    /**
     * isReady
     */
    public boolean a() {
        return ready;
    }

    /**
     * endConnection
     */
    public void b() {
        ready = false;
    }

    /**
     * startConnection
     */
    public void a(final d listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(OK);
            }
        });
    }

    /**
     * isFeatureSupported
     */
    public int a(String feature) {
        return "subscriptions".equals(feature) || "subscriptionsUpdate".equals(feature)
                ? OK : FEATURE_NOT_SUPPORTED;
    }

    /**
     * queryPurchases
     */
    public g.a_2 b(String skuType) {
        return new g.a_2(OK, new ArrayList<g>());
    }

    /**
     * querySkuDetailsAsync
     */
    public void a(j params, final k listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(OK, new ArrayList<i>());
            }
        });
    }

    /**
     * launchBillingFlow
     */
    public int a(Activity activity, e params) {
        Log.i(TAG, "purchase flow " + params.b() + " " + params.a());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(ITEM_UNAVAILABLE, null);
            }
        });
        return OK;
    }

    /**
     * consumeAsync
     */
    public void a(final String purchaseToken, final f listener) {
        Log.i(TAG, "consume " + purchaseToken);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(ITEM_NOT_OWNED, purchaseToken);
            }
        });
    }

    public static class a_2 {

        private h listener;

        public a_2 a(h purchasesUpdatedListener) {
            listener = purchasesUpdatedListener;
            return this;
        }

        public b_2 a() {
            return new b_2(listener);
        }
    }
}
