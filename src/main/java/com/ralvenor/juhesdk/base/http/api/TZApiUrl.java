/*
 * Holds relative endpoint paths. TZHttpManager appends them to the base URL from
 * SDKUtils.getSDKURL, as it does for SDK_LOG and SDK_ROLE_INFO.
 */
package com.ralvenor.juhesdk.base.http.api;

public class TZApiUrl {

    /**初始化**/
    public static String SDK_INIT = "/api/config";

    public static String SDK_WJX = "/active/act/config";

    /**
     * 上报行为数据
     */
    public static String SDK_LOG = "/log/button/click";

    /**
     * 登录接口
     */
    public static String SDK_LOGIN = "/sdk/login";
    /**
     * 支付接口
     */
    public static String SDK_PAY = "/sdk/pay";
    /**
     * 强制更新
     */
    public static String SDK_FORCE_UPDATE = "/api/android/vr/force_check";
    /**
     * 上报角色信息
     */
    public static String SDK_ROLE_INFO = "/log/client/role";

    public static String SDK_ADDICTION = "/api/user/check_time";
    /**
     * 个人实名接口：
     */
    public static String SDK_REAL_AUTH="/api/user/real_auth";

    /**
     * 获取个人各种信息接口
     */
    public static String SDK_USER_INFO = "/api/user/info";

    public static String SDK_GET_CERT = "/api/oaid/getCert";


}
