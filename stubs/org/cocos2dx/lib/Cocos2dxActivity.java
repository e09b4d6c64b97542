/*
 * Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib). The engine itself (GL view, GL
 * thread, JavaScript engine, native library) is not rebuilt: the GL thread is the main thread here.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {

    private static Cocos2dxActivity sContext;

    private final Handler mGLHandler = new Handler(Looper.getMainLooper());

    /**
     * The running activity.
     */
    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    /**
     * Posts the runnable to the main thread's queue, which stands for the GL thread.
     */
    public void runOnGLThread(Runnable runnable) {
        // In Cocos2d-x this goes to the GL surface view's render thread instead.
        mGLHandler.post(runnable);
    }
}
