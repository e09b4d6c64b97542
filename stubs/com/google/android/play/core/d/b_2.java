/*
 * Stand-in for Play feature delivery's install manager. There is no Play Store here: a request
 * gets a new session id (through its task's success listeners), then the PENDING and INSTALLED
 * states, and its modules join the installed set. Results and states are posted to the main
 * thread, in order, to the listeners registered at that time.
 */
package com.google.android.play.core.d;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.e.c_2;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class b_2 {

    public static final String ACTION_CONFIRM_INSTALL = "com.google.android.play.core.d.CONFIRM_INSTALL";

    private static final int STATUS_PENDING = 1;
    private static final int STATUS_INSTALLED = 5;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<f> listeners = new CopyOnWriteArraySet<>();
    private final Set<String> installedModules = new HashSet<>();
    private int lastSessionId = 0;

    public void a(f listener) {
        listeners.add(listener);
    }

    public void b(f listener) {
        listeners.remove(listener);
    }

    public Set<String> a() {
        return new HashSet<>(installedModules);
    }

    public c_2<Integer> a(final d request) {
        final int sessionId = ++lastSessionId;
        final c_2<Integer> task = new c_2<>();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                task.setResult(sessionId);
                dispatch(new e(sessionId, STATUS_PENDING, 0, 0, 0));
                installedModules.addAll(request.b());
                dispatch(new e(sessionId, STATUS_INSTALLED, 0, 0, 0));
            }
        });
        return task;
    }

    /**
     * Asks the user to confirm a large download: starts the confirmation for a result.
     */
    public boolean a(e state, Activity activity, int requestCode) throws IntentSender.SendIntentException {
        Intent confirm = new Intent(ACTION_CONFIRM_INSTALL).putExtra("session_id", state.a());
        activity.startActivityForResult(confirm, requestCode);
        return true;
    }

    private void dispatch(e state) {
        for (f listener : listeners) {
            listener.onStateUpdate(state);
        }
    }
}
