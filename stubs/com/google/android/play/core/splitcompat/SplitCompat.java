/*
 * Stand-in for Play feature delivery's split loader (com.google.android.play.core): nothing is
 * split here, so there are no splits to install.
 */
package com.google.android.play.core.splitcompat;

import android.content.Context;

public class SplitCompat {

    public static boolean install(Context context) {
        return true;
    }
}
