/*
 * Wraps the private cocos_analytics_shared preferences file for session values, keeping one editor
 * per instance; each save commits synchronously, so the value is persisted when the call returns.
 */
package com.cocos.analytics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared preferences for the session
 */
public final class SessionPrefs
{
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor editor = null;

    public SessionPrefs(Context context)
    {
        this.prefs = 
        	context.getSharedPreferences("cocos_analytics_shared", Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }

    public final void saveLong(String key, long value)
    {
        editor.putLong(key, value);
        editor.commit();
    }

    public final void saveString(String key, String value)
    {
        editor.putString(key, value);
        editor.commit();
    }

    public final String getString(String key, String defaultValue)
    {
        return this.prefs.getString(key, defaultValue);
    }

}
