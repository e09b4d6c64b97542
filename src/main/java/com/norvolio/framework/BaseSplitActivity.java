/*
 * Activity base that installs SplitCompat into each activity's own context, so subclasses can use
 * resources from modules installed on demand.
 */
package com.norvolio.framework;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.splitcompat.SplitCompat;

public class BaseSplitActivity extends Activity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);

        SplitCompat.install(this);
    }

}
