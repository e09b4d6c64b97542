package com.norvolio.dynamic;

import android.os.Bundle;

import com.norvolio.framework.BaseSplitActivity;

/**
 * Started for result once a feature module is installed; its RESULT_OK reaches
 * DynamicManager.onActivityResult, which reports the launch to the script.
 */
public class FeatureDownSuccActivity extends BaseSplitActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It returns RESULT_OK and finishes at once, so the caller's onActivityResult reports the
        // launch.
        setResult(RESULT_OK);
        finish();
    }
}
