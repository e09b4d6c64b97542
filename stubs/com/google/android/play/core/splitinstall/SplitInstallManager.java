/*
 * Stand-in for Play feature delivery's install manager. There is no Play Store here: a request
 * gets a new session id (through its task's success listeners), then the PENDING and INSTALLED
 * states, and its modules join the installed set. Results and states are posted to the main
 * thread, in order, to the listeners registered at that time.
 */
package com.google.android.play.core.splitinstall;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.tasks.Task;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class SplitInstallManager {

    public static final String ACTION_CONFIRM_INSTALL = "com.google.android.play.core.splitinstall.CONFIRM_INSTALL";

    private static final int STATUS_PENDING = 1;
    private static final int STATUS_INSTALLED = 5;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<SplitInstallStateUpdatedListener> listeners = new CopyOnWriteArraySet<>();
    private final Set<String> installedModules = new HashSet<>();
    private int lastSessionId = 0;

    public void registerListener(SplitInstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(SplitInstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    public Set<String> getInstalledModules() {
        return new HashSet<>(installedModules);
    }

    public Task<Integer> startInstall(final SplitInstallRequest request) {
        // Every request gets a new id here, while Play gives 0 when all modules are already
        // installed.
        final int sessionId = ++lastSessionId;
        final Task<Integer> task = new Task<>();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                task.setResult(sessionId);
                // The state goes straight from PENDING to INSTALLED, while Play also reports
                // downloading and installing.
                dispatch(new SplitInstallSessionState(sessionId, STATUS_PENDING, 0, 0, 0));
                installedModules.addAll(request.getModuleNames());
                dispatch(new SplitInstallSessionState(sessionId, STATUS_INSTALLED, 0, 0, 0));
            }
        });
        return task;
    }

    /**
     * Asks the user to confirm a large download: starts the confirmation for a result.
     */
    public boolean startConfirmationDialogForResult(SplitInstallSessionState state, Activity activity, int requestCode) throws IntentSender.SendIntentException {
        Intent confirm = new Intent(ACTION_CONFIRM_INSTALL).putExtra("session_id", state.sessionId());
        activity.startActivityForResult(confirm, requestCode);
        return true;
    }

    private void dispatch(SplitInstallSessionState state) {
        for (SplitInstallStateUpdatedListener listener : listeners) {
            listener.onStateUpdate(state);
        }
    }
}
