/*
 * Defines integer action codes for the SDK's behaviour log, grouped by step: channel init, channel
 * login, login, pay, channel pay, real-name verification and user-info request. Most steps take a
 * triple of attempt, success and failure. TZHttpManager.sdkLog takes such an int and sends it as
 * the button_id field.
 */
package com.ralvenor.juhesdk.base.config;

public class LogAction {



//聚合渠道初始化
public static  final int JH_CHANNEL_INIT = 1004;
    public static  final int  JH_CHANNEL_INIT_SUCCESS = 1005;
    public static  final int JH_CHANNEL_INIT_FAIL = 1006;
    //聚合 渠道登录
    public static  final int JH_CHANNEL_LOGIN = 1011;
    public static  final int JH_CHANNEL_LOGIN_SUCCESS = 1012;
    public static  final int JH_CHANNEL_LOGIN_FAIL = 1013;
    //聚合登录
    public static  final int JH_LOGIN = 1014;
    public static final int  JH_LOGIN_SUCCESS = 1015;
    public static final int JH_LOGIN_FAIL = 1016;
    //聚合渠道支付
    public static  final int  JH_PAY = 1021;
    public static  final int JH_PAY_SUCCESS = 1022;
    public static  final int JH_PAY_FAIL = 1023;
    //渠道支付
    public static  final int JH_CHANNEL_PAY = 1024;
    public static  final int JH_CHANNEL_PAY_SUCCESS = 1025;
    public static final int JH_CHANNEL_PAY_FAIL = 1026;
    //显示实名认证按钮
    public static  final int  SHOW_NAME_AUTHENTICATION_VIEW = 1030;
    public static  final int NAME_AUTHENTICATION_VIEW_SWITCH = 1031;
    public static final int  NAME_AUTHENTICATION = 1032;
    public static final int NAME_AUTHENTICATION_SUCCESS = 1033;
    public static final int NAME_AUTHENTICATION_FAIL = 1034;

    /**
     * User-info request follows the usual triple: request, then success or failure.
     */
    public static final int USER_INFO_REQUEST = 1040;
    //成功
    public static final int USER_INFO_REQUEST_SUCCESS= 1041;
    //失败
    public static final int USER_INFO_REQUEST_FAIL = 1042;


}
