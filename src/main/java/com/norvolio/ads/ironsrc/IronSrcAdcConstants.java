package com.norvolio.ads.ironsrc;

/**
 * Holds the ironsrc app key
 */
public class IronSrcAdcConstants {

    /**
     * An empty key turns every IronSrcAdsManager call into a no-op; this non-empty text makes the
     * SDK init run.
     */
    public static String APP_KEY = "YOUR_IRONSOURCE_APP_KEY";
}
