/*
 * Two static helpers: one reads a single application meta-data entry as text, the other turns a
 * map of objects into a map of their string forms.
 */
package com.ralvenor.juhesdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

public class AppUtils {

    /**
     * The application's meta-data value under key as text, "" when there is none.
     */
    public static String getMetaInfo(Context context, String key) {
        // A missing package, a null meta-data bundle and an absent key all end at the empty-string
        // return, so callers can't tell them apart.
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // String.valueOf gives the text of a non-string entry, e.g. an integer 7 becomes
                // "7" and a boolean true becomes "true".
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Each value as its text; a null value stays null.
     */
    public static HashMap<String, String> convertToStringMap(Map<String, Object> map) {
        HashMap<String, String> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Keys are kept as given; a value of 5 becomes "5".
            result.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        return result;
    }
}
