/*
 * Stand-in for the Facebook SDK's sharer (see ShareApi).
 */
package com.facebook.share;

public interface Sharer {

    final class Result {
    }
}
