/*
 * Stand-in for Play core's task success listener (see c_2).
 */
package com.google.android.play.core.e;

public interface b_2<T> {

    void onSuccess(T result);
}
