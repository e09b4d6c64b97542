package com.norvolio.analytics.firebase;

import android.app.NotificationManager;

import com.norvolio.utils.LogUtil;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Holds the notification manager last used to post a notification, and sends the push callback
 * requests.
 */
public class NorvolioFirebaseAnalytics {

    private static final String TAG = "NorvolioFirebaseAnalytics";

    /**
     * This field is public and set from outside this class. It holds the last manager used, not
     * one per notification.
     */
    public static NotificationManager notificationManager;

    /**
     * Sends a GET to the url on a background thread and logs the outcome.
     */
    public static void sendHttpMsg(final String url) {
        // The request runs on its own thread, so the caller never waits on the network. A failure
        // is only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Connecting and reading are each bounded to 10 000 ms.
                    connection.setConnectTimeout(10 * 1000);
                    connection.setReadTimeout(10 * 1000);
                    // getResponseCode sends the request and waits for the status. The body is
                    // never read.
                    int responseCode = connection.getResponseCode();
                    connection.disconnect();
                    LogUtil.i(TAG, "sendHttpMsg " + url + " response code = " + responseCode);
                } catch (Exception e) {
                    LogUtil.e(TAG, "sendHttpMsg " + url + " failed", e);
                }
            }
        }).start();
    }
}
