/*
 * Holds the bundle key shared by the login flow and RealNameDialog.
 */
package com.ralvenor.juhesdk.module.login;

public class SDKCommon {
    /** 返回的登录参数数据 String */
    public static final String LOGIN_RESULT = "login_result";
}
