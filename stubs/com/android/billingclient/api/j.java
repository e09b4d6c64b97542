/*
 * Stand-in for Google Play billing's product query parameters (see b_2).
 */
package com.android.billingclient.api;

import java.util.List;

public class j {

    private j() {
    }

    public static a_2 c() {
        return new a_2();
    }

    public static class a_2 {

        /**
         * The SKU list is dropped here; Play's builder keeps it.
         */
        public a_2 a(List<String> skuList) {
            return this;
        }

        public a_2 a(String skuType) {
            return this;
        }

        public j a() {
            return new j();
        }
    }
}
