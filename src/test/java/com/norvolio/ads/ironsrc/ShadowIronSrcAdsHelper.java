/*
 * Robolectric shadow that replaces IronSrcAdsHelper's two video callbacks, recording each call as
 * text such as onIronSrcVideoAdLoad(false) in AppTestCase.NATIVE_CALLS, so tests can compare the
 * exact sequence.
 */
package com.norvolio.ads.ironsrc;

import static org.cocos2dx.javascript.AppTestCase.NATIVE_CALLS;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Records the calls of IronSrcAdsHelper's native callbacks, which the engine's library implements.
 */
@Implements(IronSrcAdsHelper.class)
public class ShadowIronSrcAdsHelper {

    @Implementation
    protected static void onIronSrcVideoAdLoad(boolean state) {
        NATIVE_CALLS.add("onIronSrcVideoAdLoad(" + state + ")");
    }

    @Implementation
    protected static void onIronSrcVideoAdClose(boolean bIsFinish) {
        NATIVE_CALLS.add("onIronSrcVideoAdClose(" + bIsFinish + ")");
    }
}
