/*
 * Stand-in for Play feature delivery's state listener (see SplitInstallManager).
 */
package com.google.android.play.core.splitinstall;

public interface SplitInstallStateUpdatedListener {

    void onStateUpdate(SplitInstallSessionState state);
}
