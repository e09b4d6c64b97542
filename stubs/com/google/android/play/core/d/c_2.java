/*
 * Stand-in for Play feature delivery's install manager factory (see b_2).
 */
package com.google.android.play.core.d;

import android.content.Context;

public class c_2 {

    public static b_2 a(Context context) {
        return new b_2();
    }
}
