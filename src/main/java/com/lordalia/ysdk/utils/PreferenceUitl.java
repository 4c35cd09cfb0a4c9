/*
 * Lazily creates one shared instance around the private preferences file ysdk. The file is opened
 * from the application context, so holding the instance does not keep an activity alive.
 */
package com.lordalia.ysdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's values kept in one SharedPreferences file.
 */
public class PreferenceUitl {
    private static PreferenceUitl instance;
    private final SharedPreferences preferences;

    private PreferenceUitl(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("ysdk", Context.MODE_PRIVATE);
    }

    /**
     * synchronized, so two threads cannot create two instances; only the first call's context is
     * used and later arguments are ignored.
     */
    public static synchronized PreferenceUitl getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceUitl(context);
        }
        return instance;
    }

    public void saveString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a getString right
        // after already sees the value.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }
}
