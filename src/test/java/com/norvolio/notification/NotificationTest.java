/*
 * Drives NtfctProxy, NtfctReceiver and AERemindService from a launched AppActivity and checks the
 * results in Robolectric's alarm and notification managers. Scheduling is read back from the
 * shadow alarm manager. A fired alarm is simulated by sending its PendingIntent, which reaches
 * NtfctReceiver. The push calls that follow go to local HTTP servers whose addresses are passed in
 * through system properties. The AE_Notification preferences hold the Ntfct_Time_Last and
 * Ntfct_Enable keys, and they are cleared between steps so each step starts from a known store.
 */
package com.norvolio.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.cocos2dx.javascript.AppTestCase;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Scheduled notifications, their delivery and the remind service.
 */
public class NotificationTest extends AppTestCase {

    /**
     * Content with a space in task and an ampersand in userId, so the push request shows whether
     * the values are URL-encoded (see the DailyShow check).
     */
    private static final String CONTENT = "{\"task\":\"t 1\",\"userId\":\"u&2\",\"device\":\"d\",\"title\":\"Hi\",\"msg\":\"Play\"}";

    private ShadowAlarmManager alarms() {
        return shadowOf(activity.getSystemService(AlarmManager.class));
    }

    private NotificationManager notifications() {
        return activity.getSystemService(NotificationManager.class);
    }

    @Test
    public void scheduleOnceOrRepeatingAndCancel() {
        launch();
        NtfctProxy proxy = NtfctProxy.getInstance();
        // A content holding only a task schedules no alarm, as the next assertion checks.
        proxy.startCountdownNotification(3, 60, 0, "{\"task\":\"t\"}");
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        long now = System.currentTimeMillis();
        proxy.startCountdownNotification(7, 60, 0, CONTENT);
        ShadowAlarmManager.ScheduledAlarm once = alarms().peekNextScheduledAlarm();
        // The second argument is a delay in seconds: 60 gives a trigger about 60000 ms after now,
        // with 5 s of slack for the time spent scheduling.
        assertTrue(Math.abs(once.triggerAtTime - now - 60000) < 5000);
        // The alarm's intent carries the title from the content and targets NtfctReceiver.
        assertEquals("Hi", shadowOf(once.operation).getSavedIntent().getStringExtra("title"));
        assertEquals(new ComponentName(activity, NtfctReceiver.class), shadowOf(once.operation).getSavedIntent().getComponent());

        // Scheduling id 7 again with an interval of 3600 s leaves a single alarm, so the new one
        // replaces the first, and it repeats every 3600000 ms.
        proxy.startCountdownNotification(7, 60, 3600, CONTENT);
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(3600000, alarms().peekNextScheduledAlarm().interval);

        proxy.CancelNotification(7);
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        // CancelAll clears both the scheduled alarms and any notifications already shown,
        // including one posted straight to the manager with id 5.
        proxy.startCountdownNotification(2, 60, 0, CONTENT);
        notifications().notify(5, new Notification());
        proxy.CancelAll();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals(0, notifications().getActiveNotifications().length);
    }

    @Test
    public void firedAlarmShowsTheNotificationAndCallsBothPushServers() throws Exception {
        // Thread-safe list, since the servers record requests on their own threads.
        List<String> requests = new CopyOnWriteArrayList<>();
        // Set before launch so both push addresses point at local servers.
        System.setProperty("ntfct.push.server", startServer(200, "", requests));
        System.setProperty("ntfct.push.server2", startServer(200, "", requests));
        launch();
        SharedPreferences prefs = activity.getSharedPreferences("AE_Notification", 0);
        // Cleared so the receiver starts from an empty store.
        prefs.edit().clear().commit();

        NtfctProxy.getInstance().startCountdownNotification(7, 60, 0, CONTENT);
        // Sending the alarm's PendingIntent delivers its intent to NtfctReceiver as a fired alarm
        // would; idle then runs the broadcast on the main looper.
        alarms().getNextScheduledAlarm().operation.send();
        idle();

        Notification shown = shadowOf(notifications()).getNotification(7);
        assertEquals("Hi", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Play", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("default_channel", shown.getChannelId());
        // The receiver records a last-shown time.
        assertTrue(prefs.getLong("Ntfct_Time_Last", 0) > 0);
        // The push calls finish on other threads, so the main looper is run until both servers
        // have been called.
        idleUntil(() -> requests.size() == 2);
        // Each server gets the same request with the content's values encoded: "t 1" becomes t%201
        // and "u&2" becomes u%262. The trailing space is the empty request body in the recorded
        // form.
        assertEquals(Collections.nCopies(2, "GET /Game/FcmPush/DailyShow?userid=u%262&taskid=t%201&device=d "), requests);

        notifications().cancelAll();
        // An fcm intent carrying only an id and the fcm flag posts no notification.
        Intent fcm = new Intent().putExtra("ntfctId", 8).putExtra("fcm", true);
        new NtfctReceiver().onReceive(activity, fcm);
        assertNull(shadowOf(notifications()).getNotification(8));

        // Nor does it when Ntfct_Enable is set to false.
        prefs.edit().clear().putBoolean("Ntfct_Enable", false).commit();
        new NtfctReceiver().onReceive(activity, fcm);
        assertNull(shadowOf(notifications()).getNotification(8));

        prefs.edit().clear().commit();
        // Given userid, taskid and device, the fcm intent leads to a FcmCallback request with
        // those values.
        new NtfctReceiver().onReceive(activity, fcm.putExtra("userid", "u").putExtra("taskid", "t").putExtra("device", "d"));
        // The count of four includes the two DailyShow requests; only the last request is checked.
        idleUntil(() -> requests.size() == 4);
        assertTrue(requests.get(3).startsWith("GET /Game/FcmPush/FcmCallback?userid=u&taskid=t&device=d"));
    }

    @Test
    public void remindServicePostsItsNotificationAndSetsBothAlarms() {
        launch();
        // Launch starts AERemindService; taking it here also empties the started-service queue for
        // the check below.
        ComponentName service = shadowOf(activity.getApplication()).getNextStartedService().getComponent();
        assertEquals(AERemindService.class.getName(), service.getClassName());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = service;
        // Listing the service as running makes startService start nothing new, so the queue stays
        // empty.
        shadowOf(activity.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        AERemindService.startService(activity);
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());

        // The service is built on its own so that onStartCommand can be called directly.
        AERemindService remind = Robolectric.buildService(AERemindService.class).create().get();
        remind.onStartCommand(new Intent(), 0, 1);
        // onStartCommand posts notification 1111 with title title1 and text body1.
        Notification shown = shadowOf(notifications()).getNotification(1111);
        assertEquals("title1", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("body1", shown.extras.getString(Notification.EXTRA_TEXT));

        long now = System.currentTimeMillis();
        // Through the service, a 60 s request yields two alarms. Each is set about 30000 ms from
        // now rather than 60000, and the two have different request codes, so neither
        // PendingIntent replaces the other.
        remind.startCountdownNotification(7, 60, 0, CONTENT);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        assertEquals(2, scheduled.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            assertTrue(Math.abs(alarm.triggerAtTime - now - 30000) < 5000);
        }
        assertNotEquals(shadowOf(scheduled.get(0).operation).getRequestCode(),
                shadowOf(scheduled.get(1).operation).getRequestCode());
    }
}
