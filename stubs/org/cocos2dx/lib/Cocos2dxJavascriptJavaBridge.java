/*
 * Stand-in for the Cocos2d-x JavaScript bridge: there is no JavaScript engine here, so each script
 * is written to the log (tag "Cocos2dxJavascriptJavaBridge"), where runs and tests read it.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    private static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
