/*
 * Runs one on-demand module install at a time and turns install-session updates into callbacks for
 * the script. startInstallFeature or startLaunchFeature first stores the feature ID and the module
 * name, and every later callback reports against that stored ID, so a new request replaces it.
 * Updates are filtered by the session ID returned from startInstall, and progress is forwarded. A
 * finished install or a direct launch clears the downloading flag, reports success and starts
 * FeatureDownSuccActivity for a result. Failure, cancellation or a failed confirmation dialog
 * clears the flag and reports failure.
 */
package com.norvolio.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.norvolio.utils.LogUtil;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;

import java.util.Locale;

public class DynamicStateListener  implements SplitInstallStateUpdatedListener {

    private static final String TAG = DynamicStateListener.class.getName();
    /**
     * Set only when startInstall's task succeeds. Until then, onStateUpdate compares against the
     * default 0 or the ID of the previous session.
     */
    private int mySessionId;

    /*
     * Request codes for feature install and feature load
     */
    private static final int FEATURE_INSTALL_REQUEST_CODE = 101;
    /**
     * Must match DynamicManager's value so that its onActivityResult handles the launch result.
     */
    private static final int FEATURE_LOAD_REQUEST = 102;

    private Activity activity;
    private SplitInstallManager manager;
    private String featureID;
    private String featureName;
    /**
     * True from the install request until success or failure is reported. DynamicManager reads it
     * to refuse overlapping installs.
     */
    private boolean isDownloading = false;

    public DynamicStateListener(Activity activity, SplitInstallManager manager){

        this.activity = activity;
        this.manager = manager;

        isDownloading = false;
    }

    /**
     * Launching an installed module reuses the success path: it reports install success for this
     * ID and then starts the launch activity.
     */
    public void startLaunchFeature(String strFeatureID, String strFeatureName){

        featureID = strFeatureID;
        featureName = strFeatureName;

        onFeatureDownSucc();
    }

    /**
     * The flag is set before the asynchronous request, so a second request queued on the UI thread
     * sees it. If the task fails, the failure path clears the flag; if it succeeds, only the
     * session ID is stored and progress arrives through onStateUpdate.
     */
    public void startInstallFeature(String strFeatureID, String strFeatureName){

        featureID = strFeatureID;
        featureName = strFeatureName;

        isDownloading = true;

        // request installation:
        SplitInstallRequest request =
                SplitInstallRequest.newBuilder()
                        .addModule(strFeatureName)
                        .build();

        // handle installation result:
        manager
                .startInstall(request)
                .addOnSuccessListener(new OnSuccessListener<Integer>() {
                    @Override
                    public void onSuccess(Integer sessionId) {
                        setSessionID(sessionId);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        onFeatureDownFail();
                    }
                });
    }

    public void setSessionID(int sessionID){
        mySessionId = sessionID;
    }
    public int getSessionId(){
        return mySessionId;
    }

    public String getFeatureID(){
        return featureID;
    }

    public boolean isDownloading(){

        return isDownloading;
    }

    @Override
    public void onStateUpdate(SplitInstallSessionState state) {

        // Updates from any session other than the one this request started are dropped.
        if (state.sessionId() == mySessionId)
        {
            switch(state.status()) {

                case 1: {
                    LogUtil.d(TAG,"Installation pending");
                    break;
                }
                // Forwards the running byte counts. For example, 512 of 2048 bytes reaches the
                // script as onFeatureInstallUpdate with the stored ID, 512 and 2048.
                case 2: {
                    long totalBytes = state.totalBytesToDownload();
                    long progress = state.bytesDownloaded();
                    LogUtil.d(TAG,String.format(Locale.getDefault(),"%d of %d bytes downloaded.", progress, totalBytes));

                    onFeatureDownUpdate(progress, totalBytes);
                    break;
                }
                case 3: {
                    // Download is complete!
                    LogUtil.d(TAG,"Download Complete");
                    break;
                }
                case 4: {
                    LogUtil.d(TAG,"Installing feature");
                    break;
                }
                // Clears the flag, tells the script the install succeeded, then starts the
                // activity whose result is reported as a launch.
                case 5: {
                    LogUtil.d(TAG,"Installed - Feature is ready");
                    onFeatureDownSucc();
                    break;
                }
                // Failure and cancellation take the same path, so the script sees only false in
                // either case.
                case 6: {
                    LogUtil.d(TAG,"Installation Failed. Error code: " + state.errorCode());
                    onFeatureDownFail();
                    break;
                }
                case 7: {
                    LogUtil.d(TAG,"Installation cancelled");
                    onFeatureDownFail();
                    break;
                }
                case 8: {
                    LogUtil.d(TAG,"Large Feature Module. Requesting Confirmation");
                    try {
                        // The result comes back with request code 101, which
                        // DynamicManager.onActivityResult does not handle. If sending fails, the
                        // install is reported as failed.
                        manager.startConfirmationDialogForResult(state, activity, FEATURE_INSTALL_REQUEST_CODE);
                    } catch (IntentSender.SendIntentException ex) {
                        LogUtil.d(TAG,"Confirmation Request Failed.");
                        onFeatureDownFail();
                    }
                    break;
                }
                default:
                    break;
            }

        }
    }

    /**
     * Reports failure for the last stored feature ID and leaves the session ID unchanged.
     */
    public void onFeatureDownFail()
    {
        isDownloading = false;

        DynamicHelper.onFeatureDownFinish(featureID, false);
    }

    /**
     * Reports success before starting the activity. The result that comes back under
     * FEATURE_LOAD_REQUEST is what DynamicManager.onActivityResult turns into a launch-finished
     * call.
     */
    public void onFeatureDownSucc()
    {
        isDownloading = false;

        DynamicHelper.onFeatureDownFinish(featureID, true);

        Intent fIntent = new Intent(activity, FeatureDownSuccActivity.class);
        activity.startActivityForResult(fIntent, FEATURE_LOAD_REQUEST);
    }

    public void onFeatureDownUpdate(final long downLoadBytes, final long totalBytes)
    {
        DynamicHelper.onFeatureInstallUpdate(featureID, downLoadBytes, totalBytes);
    }
}
