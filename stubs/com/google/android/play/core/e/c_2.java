/*
 * Stand-in for Play core's task (see com.google.android.play.core.d.b_2): its result reaches the
 * success listeners added before it completes. Requests here never fail.
 */
package com.google.android.play.core.e;

import java.util.ArrayList;
import java.util.List;

public class c_2<T> {

    private final List<b_2<T>> successListeners = new ArrayList<>();

    public c_2<T> a(b_2<T> listener) {
        successListeners.add(listener);
        return this;
    }

    public c_2<T> a(a_2 listener) {
        return this;
    }

    public void setResult(T value) {
        for (b_2<T> listener : successListeners) {
            listener.onSuccess(value);
        }
    }
}
