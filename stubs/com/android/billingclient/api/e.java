/*
 * Stand-in for Google Play billing's purchase flow parameters (see b_2).
 */
package com.android.billingclient.api;

import java.util.ArrayList;

public class e {

    private final String sku;
    private final String skuType;

    private e(String sku, String skuType) {
        this.sku = sku;
        this.skuType = skuType;
    }

    public static a_2 i() {
        return new a_2();
    }

    public String a() {
        return sku;
    }

    public String b() {
        return skuType;
    }

    public static class a_2 {

        private String sku;
        private String skuType;

        public a_2 a(String sku) {
            this.sku = sku;
            return this;
        }

        public a_2 b(String skuType) {
            this.skuType = skuType;
            return this;
        }

        /**
         * The SKUs a subscription replaces; no subscription is replaced here.
         */
        public a_2 a(ArrayList<String> oldSkus) {
            return this;
        }

        public e a() {
            return new e(sku, skuType);
        }
    }
}
