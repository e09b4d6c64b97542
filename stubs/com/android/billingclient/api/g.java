/*
 * Stand-in for Google Play billing's purchase (see b_2): its JSON and the token read from it.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class g {

    private final String originalJson;
    private final String purchaseToken;

    public g(String originalJson) throws JSONException {
        this.originalJson = originalJson;
        this.purchaseToken = new JSONObject(originalJson).getString("purchaseToken");
    }

    public String b() {
        return originalJson;
    }

    public String c() {
        return purchaseToken;
    }

    /**
     * The result of a purchases query.
     */
    public static class a_2 {

        private final int responseCode;
        private final List<g> purchases;

        public a_2(int responseCode, List<g> purchases) {
            this.responseCode = responseCode;
            this.purchases = purchases;
        }

        public int a() {
            return responseCode;
        }

        public List<g> b() {
            return purchases;
        }
    }
}
