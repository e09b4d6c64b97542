/*
 * Stand-in for Play core's task (see SplitInstallManager): its result reaches the success
 * listeners added before it completes. Requests here never fail.
 */
package com.google.android.play.core.tasks;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {

    private final List<OnSuccessListener<T>> successListeners = new ArrayList<>();

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        successListeners.add(listener);
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return this;
    }

    /**
     * Unlike Play, this never runs listeners added afterwards.
     */
    public void setResult(T value) {
        for (OnSuccessListener<T> listener : successListeners) {
            listener.onSuccess(value);
        }
    }
}
