/*
 * Stand-in for Play core's task failure listener (see Task).
 */
package com.google.android.play.core.tasks;

public interface OnFailureListener {

    void onFailure(Exception e);
}
