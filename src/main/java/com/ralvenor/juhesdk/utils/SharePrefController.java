/*
 * Each method opens the named private preference file and reads or writes one string, boolean or
 * long. Reads return defValue when the key is absent.
 */
package com.ralvenor.juhesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one value in the preference file named prefsName.
 */
public class SharePrefController {

    /**
     * The file is fetched again on every call with MODE_PRIVATE, which is why each helper takes
     * both the file name and a context.
     */
    private static SharedPreferences prefs(String prefsName, Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static String getStringData(String prefsName, Context context, String key, String defValue) {
        return prefs(prefsName, context).getString(key, defValue);
    }

    public static void putStringData(String prefsName, Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the value, but the write can't report a failure.
        prefs(prefsName, context).edit().putString(key, value).apply();
    }

    public static boolean getBooleanData(String prefsName, Context context, String key, boolean defValue) {
        return prefs(prefsName, context).getBoolean(key, defValue);
    }

    public static void putBooleanData(String prefsName, Context context, String key, boolean value) {
        prefs(prefsName, context).edit().putBoolean(key, value).apply();
    }

    public static long getLongData(String prefsName, Context context, String key, long defValue) {
        // A key stored under another type makes the typed getter throw ClassCastException.
        return prefs(prefsName, context).getLong(key, defValue);
    }

    public static void putLongData(String prefsName, Context context, String key, long value) {
        prefs(prefsName, context).edit().putLong(key, value).apply();
    }
}
