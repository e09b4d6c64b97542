/*
 * Robolectric tests of ReportClient. sendLog is pointed at a local server through the
 * cocos.analytics.report.url system property, and the recorded request checks the signature
 * layout. Server replies check how the status field maps to success, validity and a null result.
 * generateSessionId is checked for the id and the time it stores, and isNetworkAvailable against a
 * null context, a missing active network and a missing permission.
 */
package com.cocos.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.util.Base64;

import org.cocos2dx.javascript.AppTestCase;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed report, the session id and the network check.
 */
public class ReportClientTest extends AppTestCase {

    private final List<String> requests = new ArrayList<>();

    /**
     * Each call starts a new server that answers with the given HTTP status and body and records
     * the received request in requests, so the first send's request is requests.get(0).
     */
    private ReportClient send(int status, String reply) throws Exception {
        System.setProperty("cocos.analytics.report.url", startServer(status, reply, requests));
        return ReportClient.sendLog("{\"event\":\"start\"}");
    }

    @Test
    public void sendLogSignsThePostAndReadsTheStatus() throws Exception {
        assertTrue(send(200, "{\"status\":0}").isSuccess());
        String base64 = Base64.encodeToString("{\"event\":\"start\"}".getBytes(), Base64.DEFAULT);
        // Expected body: SHA-1 hex of the Base64 payload followed by the secret, cut from 40 to 32
        // characters, then the Base64 payload itself.
        String sign = ReportClient.sha1Hex(base64 + SignKeys.getSecret()).substring(0, 32);
        assertEquals("POST / " + sign + base64, requests.get(0));
        assertTrue(sign.matches("[0-9a-f]{32}"));
    }

    @Test
    public void statusAndHttpErrors() throws Exception {
        // Status 103 counts as an app sign error: neither a success nor a valid status, and it is
        // logged with that text.
        ReportClient signError = send(200, "{\"status\":103}");
        assertFalse(signError.isSuccess());
        assertFalse(signError.isStatusValid());
        assertTrue(logs("CocosAnalytics").contains("response failed: app sign error"));

        // Status 7 is a valid status but not a success; among the tested values, only 0 gives
        // success.
        ReportClient other = send(200, "{\"status\":7}");
        assertFalse(other.isSuccess());
        assertTrue(other.isStatusValid());

        // An HTTP 500, or a body with no status field, makes sendLog return null instead of a
        // client.
        assertNull(send(500, "{\"status\":0}"));
        assertNull(send(200, "{}"));
    }

    @Test
    public void sessionIdIsSavedWithItsTime() {
        Application app = RuntimeEnvironment.getApplication();
        // The time is compared in whole seconds, the unit of session_save_time.
        long before = System.currentTimeMillis() / 1000;
        String id = ReportClient.generateSessionId(app);
        assertTrue(id.matches("[0-9a-f]{32}"));
        // The id is read back through SessionPrefs, and the time straight from the
        // cocos_analytics_shared preferences.
        assertEquals(id, new SessionPrefs(app).getString("session_id", null));
        long saved = app.getSharedPreferences("cocos_analytics_shared", 0).getLong("session_save_time", 0);
        assertTrue(saved >= before && saved <= System.currentTimeMillis() / 1000);
    }

    @Test
    public void networkCheckNeedsPermissionsAndAnActiveNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(ReportClient.isNetworkAvailable(app));
        assertFalse(ReportClient.isNetworkAvailable(null));

        // Clearing the active network on its own makes the check fail.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(ReportClient.isNetworkAvailable(app));

        // With only INTERNET requested, the check fails and its last log line names
        // ACCESS_NETWORK_STATE.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions =
                new String[] {Manifest.permission.INTERNET};
        assertFalse(ReportClient.isNetworkAvailable(app));
        List<String> logs = logs("CocosAnalytics");
        assertTrue(logs.get(logs.size() - 1).contains("ACCESS_NETWORK_STATE"));
    }
}
