/*
 * Robolectric tests of DynamicManager's install and launch flow for feature modules. Installs
 * report onFeatureInstallFinish scripts and set the installed state. Session states fed straight
 * to the manager's listener map to progress, failure or a confirmation request. Launching an
 * installed feature is reported only once FeatureDownSuccActivity returns RESULT_OK, and a paused
 * activity holds back reports until it is resumed.
 */
package com.norvolio.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.play.core.splitinstall.SplitInstallSessionState;

import org.cocos2dx.javascript.AppTestCase;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

/**
 * Feature install and launch, through the Play feature-delivery stand-in.
 */
public class DynamicManagerTest extends AppTestCase {

    /**
     * The same singleton serves every test; each test calls launch first to give it a fresh
     * activity.
     */
    private final DynamicManager manager = DynamicManager.getInstance();

    @Test
    public void installReportsFinishAndMarksTheFeatureInstalled() {
        launch();
        assertFalse(manager.isNewFeatureInstall("rummy"));
        // Downloading is true right after the request and false once idle has let the install
        // finish.
        manager.installNewFeature("rummy");
        assertTrue(manager.isNewFeatureDownloading());
        idle();
        assertFalse(manager.isNewFeatureDownloading());
        assertTrue(manager.isNewFeatureInstall("rummy"));
        assertEquals(Collections.singletonList("IDynamic.onFeatureInstallFinish('rummy',true)"), scripts());

        assertFalse(manager.isNewFeatureInstall("chess"));
        // Installing and then launching a second feature straight away adds no script and leaves
        // nothing downloading.
        manager.installNewFeature("chess");
        manager.launchNewFeature("chess");
        idle();
        assertFalse(manager.isNewFeatureDownloading());
        assertEquals(1, scripts().size());
    }

    @Test
    public void sessionStatesReportProgressFailureAndAskForConfirmation() {
        launch();
        manager.installNewFeature("rummy");
        idle();
        // The activity started for result after the first install is taken off the queue, so the
        // later check sees only the one that these states start.
        shadowOf(activity).getNextStartedActivityForResult();
        DynamicStateListener listener = manager.listener;
        // States are fed to the listener with the id of its own session; the update with session +
        // 1 belongs to another session and is ignored.
        int session = listener.getSessionId();

        // Play Core status codes: 2 (downloading) reports 512 of 2048 bytes, 6 (failed) and 7
        // (canceled) each report a failed finish, and 8 (user confirmation needed) starts an
        // activity for result with request code 101.
        listener.onStateUpdate(new SplitInstallSessionState(session, 2, 0, 512, 2048));
        listener.onStateUpdate(new SplitInstallSessionState(session + 1, 6, 0, 0, 0));
        listener.onStateUpdate(new SplitInstallSessionState(session, 6, -2, 0, 0));
        listener.onStateUpdate(new SplitInstallSessionState(session, 7, 0, 0, 0));
        listener.onStateUpdate(new SplitInstallSessionState(session, 8, 0, 0, 0));
        idle();

        assertEquals(Arrays.asList("IDynamic.onFeatureInstallFinish('rummy',true)",
                "IDynamic.onFeatureInstallUpdate('rummy',512,2048)",
                "IDynamic.onFeatureInstallFinish('rummy',false)",
                "IDynamic.onFeatureInstallFinish('rummy',false)"), scripts());
        assertEquals(101, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void launchOfAnInstalledFeatureReportsOnceItsActivityReturns() {
        launch();
        manager.installNewFeature("rummy");
        idle();
        ShadowActivity shadow = shadowOf(activity);
        shadow.getNextStartedActivityForResult();

        // While deluxe is installing, launching rummy starts no activity until idle runs the
        // queued work.
        manager.installNewFeature("deluxe");
        manager.launchNewFeature("rummy");
        assertNull(shadow.getNextStartedActivityForResult());
        idle();
        shadow.getNextStartedActivityForResult();

        // Once nothing else is pending, launching rummy starts FeatureDownSuccActivity for result.
        manager.launchNewFeature("rummy");
        Intent started = shadow.getNextStartedActivityForResult().intent;
        assertEquals(FeatureDownSuccActivity.class.getName(), started.getComponent().getClassName());
        // Building that activity shows it sets RESULT_OK and finishes at once; its result is then
        // passed back to the main activity by hand, which triggers onFeatureLaunchFinish.
        Activity feature = Robolectric.buildActivity(FeatureDownSuccActivity.class, started).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(feature).getResultCode());
        assertTrue(feature.isFinishing());
        shadow.receiveResult(started, Activity.RESULT_OK, null);
        idle();
        assertEquals("IDynamic.onFeatureLaunchFinish('rummy')", scripts().get(scripts().size() - 1));

        // Launching a feature that is not installed installs it first and reports that install.
        manager.launchNewFeature("texas");
        idle();
        assertTrue(manager.isNewFeatureInstall("texas"));
        assertTrue(scripts().contains("IDynamic.onFeatureInstallFinish('texas',true)"));
    }

    @Test
    public void pausedActivityGetsNoStatesUntilResumed() {
        launch();
        // Paused before the install: the feature stays marked as downloading and no script is
        // reported.
        controller.pause();
        manager.installNewFeature("rummy");
        idle();
        assertTrue(manager.isNewFeatureDownloading());
        assertTrue(scripts().isEmpty());

        launch();
        // After a pause and resume, the same install reports its finish normally.
        controller.pause().resume();
        manager.installNewFeature("rummy");
        idle();
        assertEquals(Collections.singletonList("IDynamic.onFeatureInstallFinish('rummy',true)"), scripts());
    }
}
