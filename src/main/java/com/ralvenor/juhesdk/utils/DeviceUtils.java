/*
 * Static helpers for the device and package details the SDK needs: a per-install UUID kept through
 * SDKDataConfig, an MD5 hex digest, the model, the OS release, the package name and the version
 * code.
 */
package com.ralvenor.juhesdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.ralvenor.juhesdk.base.config.SDKDataConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class DeviceUtils {

    /**
     * Made once per install and kept under SDKDataConfig.TZ_UUID.
     */
    public static String getUUID(Context context) {
        String uuid = SDKDataConfig.getTzUUID(context);
        // An empty stored value counts the same as a missing one; a new random UUID is then made
        // and stored, so later calls return that same value.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SDKDataConfig.setTzUUID(context, uuid);
        }
        return uuid;
    }

    /**
     * Lower-case hex digest of the UTF-8 bytes.
     */
    public static String md5(String text) {
        try {
            // Any input, the empty string included, hashes to 16 bytes, giving exactly 32 hex
            // characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x pads each byte to two digits and prints a negative byte as unsigned, e.g.
                // -1 gives "ff" and 10 gives "0a".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is among the digests every Java platform must provide, so this branch is not
            // reached in practice.
            throw new IllegalStateException(e);
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOSversion() {
        return Build.VERSION.RELEASE;
    }

    public static String getApkPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 0 when the package can't be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that can't be found reports 0 rather than throwing.
            return 0;
        }
    }
}
