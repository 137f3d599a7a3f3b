/*
 * Keeps SDK state in the single preferences store named by SDKBaseConstant.TZ_PREFS. Each item has
 * a public static key field, and most have a static getter and setter that delegate to
 * SharePrefController with that key and a default value. Readers get the default until a setter
 * has stored something, so the first read on a fresh install sees "", false, 0 or, for one flag,
 * true.
 */
package com.ralvenor.juhesdk.base.config;

import android.content.Context;

import com.ralvenor.juhesdk.utils.SharePrefController;

public class SDKDataConfig  extends SharePrefController {

    public static String TZ_PLATFORM = "TZ_PLATFORM";
    public static String getTzPlatform(Context context) {
        // Returns "" when no platform has been stored yet.
        return SharePrefController.getStringData(SDKBaseConstant.TZ_PREFS, context, TZ_PLATFORM, "");
    }
    public static void setTzPlatform(Context context, String value) {
        SharePrefController.putStringData(SDKBaseConstant.TZ_PREFS, context, TZ_PLATFORM, value);
    }


    /**
     * The stored key is "TZ_GID", not the field name, so any other reader of this entry must use
     * that string.
     */
    public static String TZ_APPID = "TZ_GID";

    public static String TZ_CHANNELID = "TZ_CHANNELID";


    public static String TZ_UUID ="TZ_UUID";
    public static String getTzUUID(Context context) {
        return SharePrefController.getStringData(SDKBaseConstant.TZ_PREFS, context, TZ_UUID, "");
    }
    public static void setTzUUID(Context context, String value) {
        SharePrefController.putStringData(SDKBaseConstant.TZ_PREFS, context, TZ_UUID, value);
    }


    public static String TZ_GAME_ACCOUNT_ID = "TZ_GAME_ACCOUNT_ID";

    public static String TZ_OAID = "TZ_OAID";

    public static String TZ_OAID_CERT = "TZ_OAID_CERT";

    public static String TZ_OAID_CERT_EXPIRATION_TIME = "TZ_OAID_CERT_EXPIRATION_TIME";

    /**
     * 是否已经同意协议标识
     */
    public static String IS_AGRREE_GUIDE = "IS_AGRREE_GUIDE";
    /**
     * Defaults to false, so a fresh install reads as not yet agreed until setIsAgrreeGuide(true)
     * is called.
     */
    public static boolean getIsAgrreeGuide(Context context) {
        return SharePrefController.getBooleanData(SDKBaseConstant.TZ_PREFS, context, IS_AGRREE_GUIDE, false);
    }
    public static void setIsAgrreeGuide(Context context, boolean flag) {
        SharePrefController.putBooleanData(SDKBaseConstant.TZ_PREFS, context, IS_AGRREE_GUIDE, flag);
    }

    /**
     * 权限授权结果标识
     */
    public static String IS_PERMISSION_RESULT = "IS_PERMISSION_RESULT";
    public static boolean getIsPermissionResult(Context context) {
        return SharePrefController.getBooleanData(SDKBaseConstant.TZ_PREFS, context, IS_PERMISSION_RESULT, false);
    }
    public static void setIsPermissionResult(Context context, boolean flag) {
        SharePrefController.putBooleanData(SDKBaseConstant.TZ_PREFS, context, IS_PERMISSION_RESULT, flag);
    }

    /**
     * The game account id can be written here but has no getter in this class; readers must go to
     * the store directly with TZ_GAME_ACCOUNT_ID.
     */
    public static void setTzGameAccountId(Context context, String value) {
        SharePrefController.putStringData(SDKBaseConstant.TZ_PREFS, context, TZ_GAME_ACCOUNT_ID, value);
    }

    public static String getOaid(Context context) {
        return SharePrefController.getStringData(SDKBaseConstant.TZ_PREFS, context, TZ_OAID, "");
    }

    public static void setOaid(Context context, String value) {
        SharePrefController.putStringData(SDKBaseConstant.TZ_PREFS, context, TZ_OAID, value);
    }

    public static String getOaidCert(Context context) {
        return SharePrefController.getStringData(SDKBaseConstant.TZ_PREFS, context, TZ_OAID_CERT, "");
    }

    public static void setOaidCert(Context context, String value) {
        SharePrefController.putStringData(SDKBaseConstant.TZ_PREFS, context, TZ_OAID_CERT, value);
    }

    /**
     * Returns 0 when no expiration time has been stored.
     */
    public static long getOaidCertExpirationTime(Context context) {
        return SharePrefController.getLongData(SDKBaseConstant.TZ_PREFS, context, TZ_OAID_CERT_EXPIRATION_TIME, 0L);
    }

    public static void setOaidCertExpirationTime(Context context, long value) {
        SharePrefController.putLongData(SDKBaseConstant.TZ_PREFS, context, TZ_OAID_CERT_EXPIRATION_TIME, value);
    }


    public static String TZ_ON_LINE = "TZ_ON_LINE";

    /**
     * 是否已获取版本信息标识
     */
    public static String IS_GET_VERSION_INFO = "IS_GET_VERSION_INFO";
    /**
     * Default is false, so until a success is recorded, callers see the version info as not
     * fetched.
     */
    public static void setIsGetVersionInfo(Context context, boolean isSuc) {
        SharePrefController.putBooleanData(SDKBaseConstant.TZ_PREFS, context, IS_GET_VERSION_INFO, isSuc);
    }
    public static boolean getIsGetVersionInfo(Context context) {
        return SharePrefController.getBooleanData(SDKBaseConstant.TZ_PREFS, context, IS_GET_VERSION_INFO, false);
    }

    public static String CRASH_DATA = "CRASH_DATA";

    /**
     * 崩溃数据
     */
    public static String getCrashData(Context context) {
        // Returns "" when no crash data has been saved.
        return SharePrefController.getStringData(SDKBaseConstant.TZ_PREFS, context, CRASH_DATA, "");
    }
    public static void setCrashData(Context context, String value) {
        SharePrefController.putStringData(SDKBaseConstant.TZ_PREFS, context, CRASH_DATA, value);
    }

    public static String ALI_OAUTH_INIT = "ALI_OAUTH_INIT";

    /**
     * 阿里一键登录初始化是否成功标识
     */
    public static boolean getAliOauthInit(Context context) {
        // Unlike the other flags this defaults to true, so a missing entry reads as success; only
        // an explicit setAliOauthInit(false) makes it false.
        return SharePrefController.getBooleanData(SDKBaseConstant.TZ_PREFS, context, ALI_OAUTH_INIT, true);
    }
    public static void setAliOauthInit(Context context, boolean flag) {
        SharePrefController.putBooleanData(SDKBaseConstant.TZ_PREFS, context, ALI_OAUTH_INIT, flag);
    }
}
