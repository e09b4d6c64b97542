/*
 * Stand-in for Play core's task failure listener (see c_2).
 */
package com.google.android.play.core.e;

public interface a_2 {

    void onFailure(Exception e);
}
