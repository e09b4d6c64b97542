/*
 * Stand-in for Play feature delivery's state listener (see b_2).
 */
package com.google.android.play.core.d;

public interface f {

    void onStateUpdate(e state);
}
