/*
 * Stand-in for Play feature delivery's split loader (com.google.android.play.core, names as the
 * shrinker left them): nothing is split here, so there are no splits to install.
 */
package com.google.android.play.core.c;

import android.content.Context;

public class a_2 {

    public static boolean b(Context context) {
        return true;
    }
}
