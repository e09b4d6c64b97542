package com.norvolio.dynamic;

/**
 * Hands the listener's install results on to DynamicManager, which reports them to the script.
 */
public class DynamicHelper {

    public static void onFeatureDownFinish(String strFeatureID, boolean isSucc) {
        DynamicManager.getInstance().onFeatureDownFinish(strFeatureID, isSucc);
    }

    /**
     * Install progress is passed on as onFeatureDownUpdate. The byte counts pass unchanged, e.g.
     * 512 of 2048.
     */
    public static void onFeatureInstallUpdate(String strFeatureID, long downLoadBytes, long totalBytes) {
        DynamicManager.getInstance().onFeatureDownUpdate(strFeatureID, downLoadBytes, totalBytes);
    }
}
