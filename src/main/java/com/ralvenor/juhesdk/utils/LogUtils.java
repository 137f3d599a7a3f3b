package com.ralvenor.juhesdk.utils;

import android.util.Log;

import com.ralvenor.juhesdk.BuildConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK log. d, i, w and printJson write only in a debug build; e and noDebug always write.
 */
public class LogUtils {
    private static final String TAG = "TZSDK";

    public static void d(String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (BuildConfig.DEBUG) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (BuildConfig.DEBUG) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void noDebug(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * Writes a reply indented under its URL; text that is not a JSON object is written as it is.
     */
    public static void printJson(String json, String url) {
        if (!BuildConfig.DEBUG) {
            return;
        }
        String text;
        try {
            text = new JSONObject(json).toString(2);
        } catch (JSONException e) {
            text = json;
        }
        Log.d(TAG, url + "\n" + text);
    }
}
