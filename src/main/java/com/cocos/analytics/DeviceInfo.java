package com.cocos.analytics;

import android.content.Context;
import android.provider.Settings;

/**
 * Device values that go into the session id
 */
public class DeviceInfo
{
    /**
     * Reads the ANDROID_ID secure setting through the context's content resolver.
     */
    public static String getDeviceId(Context context)
    {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static long getTimestamp()
    {
        return System.currentTimeMillis();
    }
}
