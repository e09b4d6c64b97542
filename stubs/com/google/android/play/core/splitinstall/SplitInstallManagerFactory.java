/*
 * Stand-in for Play feature delivery's install manager factory (see SplitInstallManager).
 */
package com.google.android.play.core.splitinstall;

import android.content.Context;

public class SplitInstallManagerFactory {

    public static SplitInstallManager create(Context context) {
        return new SplitInstallManager();
    }
}
