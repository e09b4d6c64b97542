/*
 * Static wrappers over android.util.Log that write every analytics message under one tag, so the
 * analytics output can be filtered together.
 */
package com.cocos.analytics;

import android.util.Log;

/**
 * Log helper of the analytics reporting.
 */
public class ReportLogger
{
    private static final String TAG = "CocosAnalytics";

    public static void debug(String msg)
    {
        Log.d(TAG, msg);
    }

    public static void warn(String msg)
    {
        Log.w(TAG, msg);
    }

    public static void error(String msg)
    {
        Log.e(TAG, msg);
    }

    public static void logException(Throwable e)
    {
        // The throwable is passed as well, so its stack trace follows the message.
        Log.e(TAG, "exception: " + e, e);
    }
}
