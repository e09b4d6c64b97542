/*
 * Connects the Cocos2d-x script layer to on-demand module delivery. Calls from the script check,
 * install or launch a module, and progress and results go back as JavaScript calls. One shared
 * instance must receive onCreate before any other method, because onCreate sets the activity, the
 * SplitInstallManager, the DynamicStateListener and the table from short feature IDs to module
 * names. Install and launch requests move to the UI thread and hand off to the listener, which
 * records the current feature. Results reach the script on the GL thread, and onResume and onPause
 * register and unregister that same listener.
 */
package com.norvolio.dynamic;

import android.content.Intent;

import com.norvolio.utils.LogUtil;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class DynamicManager {

    private static final String TAG = DynamicManager.class.getName();

    private static final int FEATURE_INSTALL_REQUEST_CODE = 101;
    /**
     * Must equal the request code the listener passes to startActivityForResult when a feature is
     * ready, so that onActivityResult can recognise that result.
     */
    private static final int FEATURE_LOAD_REQUEST = 102;

    /**
     * Created lazily by getInstance, so every caller shares one instance.
     */
    private static DynamicManager sIntance = null;

    private SplitInstallManager manager;
    /**
     * One listener serves every feature and holds the ID of the feature in progress. Install
     * requests are skipped while it reports a download.
     */
    DynamicStateListener listener = null;
    private Cocos2dxActivity mActivity;

    /**
     * Maps IDs coming from the script to split module names. Install and launch ignore any ID
     * missing from this table, and isNewFeatureInstall reports it as not installed.
     */
    private Map<String, String> featureMap;


    /**
     * Every call returns the same object, but its fields stay null until onCreate runs.
     */
    public static DynamicManager getInstance() {

        if (sIntance == null)
            sIntance = new DynamicManager();

        return sIntance;
    }

    public void onCreate(Cocos2dxActivity activity){

        mActivity = activity;

        manager = SplitInstallManagerFactory.create(mActivity);

        listener = new DynamicStateListener(mActivity, manager);

        // Registered here and again in onResume. onPause removes it, so the listener gets no state
        // updates while the activity is paused.
        manager.registerListener(listener);

        featureMap = new HashMap<>();

        // Example: launchNewFeature("texas") looks up "feature_texas" and checks for that name
        // among the installed modules.
        featureMap.put("casinowar", "feature_casino_war");
        featureMap.put("deluxe", "feature_deluxe");
        featureMap.put("onlivebet", "feature_online_bet");
        featureMap.put("rummy", "feature_rummy");
        featureMap.put("texas", "feature_texas");
        featureMap.put("tournament", "feature_tour");
    }

    public void onResume() {
        manager.registerListener(listener);
    }

    /*
     * Unregister the install state listener in onPause():
     */
    public void onPause() {
        manager.unregisterListener(listener);
    }

    /**
     * Only the activity started after an install or a launch is handled here. Its result tells the
     * script which feature finished launching, using the ID the listener stored last.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode)
        {
            case FEATURE_LOAD_REQUEST:
            {
                onFeatureLaunchFinish(listener.getFeatureID());
                break;
            }
            default:
                break;
        }
    }

    public boolean isNewFeatureDownloading(){

        LogUtil.d(TAG,"Feature Task State: " + listener.isDownloading());
        return listener.isDownloading();
    }

    /**
     * Returns false for an unknown ID. Otherwise it returns whether the mapped module is among the
     * manager's installed modules.
     */
    public boolean isNewFeatureInstall(final String featureID){

        if(!featureMap.containsKey(featureID)){

            return false;
        }

        final String featureModule = featureMap.get(featureID);

        boolean isInstall = manager.getInstalledModules().contains(featureModule);

        LogUtil.d(TAG,"Feature: " + featureModule + " Install: " + isInstall);
        return isInstall;
    }

    /**
     * The ID check runs on the caller's thread, while the downloading check and the request run
     * later on the UI thread. Two quick calls both queue, but startInstallFeature sets the flag
     * synchronously, so the second task sees it and returns.
     */
    public void installNewFeature(final String strFeatureID){

        if(!featureMap.containsKey(strFeatureID)){

            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                LogUtil.d(TAG,"installNewFeature: V1.5 ");

                // Skip if we are downloading:
                if (isNewFeatureDownloading())
                {
                    return;
                }

                final String featureModule = featureMap.get(strFeatureID);

                listener.startInstallFeature(strFeatureID, featureModule);
            }
        });
    }

    /**
     * A module that is already installed goes straight to the listener's launch path. Otherwise
     * this falls back to installNewFeature, which queues a second UI-thread task.
     */
    public void launchNewFeature(final String strFeatureID){

        if(!featureMap.containsKey(strFeatureID)){

            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Skip if we are downloading:
                if (isNewFeatureDownloading())
                {
                    LogUtil.d(TAG,"launchNewFeature: is Downloading!");
                    return;
                }

                final String featureModule = featureMap.get(strFeatureID);

                if (manager.getInstalledModules().contains(featureModule))
                {
                    LogUtil.d(TAG,"launchNewFeature: has been install " + strFeatureID);
                    listener.startLaunchFeature(strFeatureID, featureModule);
                }
                else
                {
                    LogUtil.d(TAG,"launchNewFeature: not been install " + strFeatureID);
                    installNewFeature(strFeatureID);
                }
            }
        });
    }

    /**
     * Builds a call such as IDynamic.onFeatureInstallUpdate('texas',512,2048) and evaluates it on
     * the GL thread. The ID goes between single quotes and the byte counts are appended as plain
     * numbers.
     */
    public void onFeatureDownUpdate(final String strFeatureID, final long downLoadBytes, final long totalBytes){

        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("IDynamic.onFeatureInstallUpdate('" + strFeatureID + "'," + downLoadBytes + "," + totalBytes + ")");
            }
        });
    }


    /**
     * isSucc is appended as Java boolean text, which gives the script the literal true or false.
     */
    public void onFeatureDownFinish(final String strFeatureID, final boolean isSucc){

        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("IDynamic.onFeatureInstallFinish('" + strFeatureID + "'," + isSucc + ")");
            }
        });
    }

    /**
     * Called from onActivityResult with the listener's stored ID, for example
     * IDynamic.onFeatureLaunchFinish('rummy').
     */
    public void onFeatureLaunchFinish(final String strFeatureID){
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("IDynamic.onFeatureLaunchFinish('" + strFeatureID + "')");
            }
        });
    }
}
