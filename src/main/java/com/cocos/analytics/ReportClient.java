/*
 * Posts analytics log payloads to a report server and reads its JSON reply, and also offers
 * helpers for network checks and session ids. sendLog Base64-encodes the payload and prefixes a
 * 32-character SHA-1 signature of the encoded text plus the secret from SignKeys. It then POSTs
 * the result, and on HTTP 200 builds a ReportClient from the body; that object's status field
 * drives isSuccess and isStatusValid. isNetworkAvailable uses hasPermission for INTERNET and
 * ACCESS_NETWORK_STATE before asking ConnectivityManager. generateSessionId MD5-hashes device id
 * plus timestamp and stores it, with the save time in seconds, through SessionPrefs.
 */
package com.cocos.analytics;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Report statistics information to the remote server
 */
public class ReportClient
{
    // 0 means success; 101-104 are request errors reported by the server
    private int statusCode = 0;

    /**
     * Parses the response body and keeps its status; a missing or non-integer status field makes
     * getInt throw JSONException, which sendLog's catch logs before returning null.
     */
    public ReportClient(String responseMsg) throws JSONException
    {
        JSONObject json = new JSONObject(responseMsg);
        this.statusCode = json.getInt("status");

        String errMsg = "";
        // Only codes 101 to 104 map to a message; any other status, including 0, leaves errMsg
        // empty so nothing is logged.
        switch(statusCode)
        {
            case 101:
                errMsg = "missing appID";
                break;
            case 102:
                errMsg = "app not exist";
                break;
            case 103:
                errMsg = "app sign error";
                break;
            case 104:
                errMsg = "json format invalid";
                break;
        }
        if(!TextUtils.isEmpty(errMsg))
        {
            ReportLogger.error("response failed: " + errMsg);
        }
    }

    /**
     * Hex-encodes the SHA-1 of the string's bytes in the platform default charset, two lowercase
     * digits per byte, giving 40 characters; if SHA-1 is unavailable it returns an empty string.
     */
    static String sha1Hex(String inputStr)
    {
        try
        {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(inputStr.getBytes());

            byte[] messageDigest = digest.digest();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++ )
            {
                // Masking with 0xFF turns a signed byte such as -1 into 255, so toHexString yields
                // ff rather than ffffffff.
                String shaHex = Integer.toHexString(messageDigest[i] & 0xFF);
                // A byte below 16, such as 0x0a, gives the single digit a; the padding zero keeps
                // every byte at two characters so the output length stays fixed.
                if (shaHex.length() < 2)
                {
                    builder.append(0);
                }
                builder.append(shaHex);
            }
            return builder.toString();
        }
        catch ( NoSuchAlgorithmException e )
        {
        }

        return "";
    }

    /**
     * Returns true only when the context is non-null, both permissions are granted, a
     * ConnectivityManager exists and the active network reports available; every other path
     * returns false, most after logging the reason.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        if (context == null)
        {
            ReportLogger.error("context is null");
            return false;
        }

        if (hasPermission(context, Manifest.permission.INTERNET))
        {
            ConnectivityManager connectivityMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityMgr == null)
            {
                return false;
            }

            if (hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE))
            {
                // getActiveNetworkInfo returns null when no network is active, which is why null
                // is checked before isAvailable.
                NetworkInfo networkInfo = connectivityMgr.getActiveNetworkInfo();
                if(networkInfo != null && networkInfo.isAvailable())
                    return true;

                ReportLogger.warn("Network is not available.");
                return false;
            }
            else
            {
                ReportLogger.error(
                        "android.permission.ACCESS_NETWORK_STATE permission should be added into AndroidManifest.xml.");
                return false;
            }
        }
        else
        {
            ReportLogger.error("android.permission.INTERNET permission should be added into AndroidManifest.xml.");
            return false;
        }
    }

    /**
     * Asks the PackageManager whether this app's own package holds the permission; a null context
     * or an empty permission name returns false without a lookup.
     */
    static boolean hasPermission(Context context, String permission)
    {
        if ((context == null) || (permission.equals("")))
        {
            ReportLogger.warn("Incorrect permission");
            return false;
        }

        // the PackageManager permissions are: PackageManager.PERMISSION_GRANTED
        // (value = 0) or PackageManager.PERMISSION_DENIED (value = -1).
        int permissionCheck = context.getPackageManager().checkPermission(permission, context
                .getPackageName());

        return (permissionCheck == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Post data to the remote server
     *
     * @return If no error occurs, return the ReportClient object. Otherwise return null.
     */
    public static ReportClient sendLog(String postData)
    {
        ReportLogger.debug("post log: " + postData);
        try
        {
            // The endpoint can be replaced through the cocos.analytics.report.url system property;
            // otherwise the default host is used.
            URL getUrl = new URL(System.getProperty("cocos.analytics.report.url", "https://reportlog.cocos.com"));

            HttpURLConnection connection = (HttpURLConnection) getUrl.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            // Reads wait up to 5 seconds and connecting up to 10 seconds; a timeout throws into
            // the catch below, so the method returns null.
            connection.setReadTimeout(5 * 1000);
            connection.setConnectTimeout(10 * 1000);
            connection.setDoOutput(true);
            connection.connect();

            try (DataOutputStream out = new DataOutputStream(connection.getOutputStream()))
            {
                // Base64.DEFAULT wraps lines every 76 characters and ends with a newline, and
                // those characters are part of both the signed text and the body.
                String base64Str = Base64.encodeToString(postData.getBytes(), Base64.DEFAULT);
                // The 40-character SHA-1 hex string is cut to its first 32 characters, so the body
                // starts with exactly 32 signature characters followed directly by the Base64
                // text, with no separator.
                String signature = ReportClient.sha1Hex(base64Str + SignKeys.getSecret()).substring(0, 32);
                out.writeBytes(signature + base64Str);            // write txt to server
                out.flush();
            }

            int responseCode = connection.getResponseCode();
            // Only HTTP 200 is parsed; any other code is logged and null is returned.
            if (HttpURLConnection.HTTP_OK == responseCode)
            {
                StringBuilder response = new StringBuilder();
                try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8")))
                {
                    String tmpStr;
                    // read response data
                    while ((tmpStr = in.readLine()) != null)
                    {
                        // readLine drops line terminators, so a multi-line reply is joined into
                        // one string before JSON parsing.
                        response.append(tmpStr);
                    }
                }

                return new ReportClient(response.toString());
            }

            ReportLogger.error("response code = " + responseCode);
        }
        catch (Exception e)
        {
            // any failure while posting is only logged
            ReportLogger.logException(e);
        }

        return null;
    }

    /**
     * Builds a fresh id each call by hashing device id concatenated with the timestamp into 32 hex
     * characters, stores it under session_id, records the save time, and returns the same value
     * that was stored.
     */
    public static String generateSessionId(Context context)
    {
        String session_id = DeviceInfo.getDeviceId(context) + DeviceInfo.getTimestamp();
        String ret = md5Hex(session_id);
        (new SessionPrefs(context)).saveString("session_id", ret);
        saveSessionTime(context);

        return ret;
    }

    /**
     * Same two-digit hex encoding as sha1Hex but over MD5, giving 32 characters; any failure is
     * logged and yields an empty string.
     */
    private static String md5Hex(String inputStr)
    {
        try
        {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(inputStr.getBytes());

            byte[] md5 = digest.digest();
            StringBuilder sb = new StringBuilder();

            for (byte b : md5)
            {
                int digital = b & 0xFF;
                if (digital < 16)
                {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(digital));
            }

            return sb.toString();
        } catch (Exception e)
        {
            ReportLogger.logException(e);
        }

        return "";
    }

    public static void saveSessionTime(Context context)
    {
        long start_millis = System.currentTimeMillis();
        // Stored in whole seconds by integer division, so 12999 ms becomes 12.
        long cur_seconds = start_millis / 1000;
        (new SessionPrefs(context)).saveLong("session_save_time", cur_seconds);
    }

    /**
     * Success means the status was exactly 0.
     */
    public boolean isSuccess()
    {
        return (statusCode == 0);
    }

    /**
     * Valid means not one of the four request errors 101 to 104; any other value, even one
     * isSuccess rejects, counts as valid.
     */
    public boolean isStatusValid()
    {
        return !(statusCode == 101
               || statusCode == 102
               || statusCode == 103
               || statusCode == 104);
    }
}
