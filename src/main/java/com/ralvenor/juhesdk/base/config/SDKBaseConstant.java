/*
 * Holds shared string constants: three key names, two relative config paths, the preferences file
 * name and the SDK version string.
 */
package com.ralvenor.juhesdk.base.config;

public class SDKBaseConstant {
    public static final String APPID = "AppID";
    public static final String ChannalID = "ChannalID";
    public final static String Platform = "Platform";
    public final static String MULTI_CONFIG_FILE = "tzsdk/SDKMulti_config";//聚合渠道清单
    //sdk参数
    public static final String SDKURL_CONFIG = "tzsdk/SDKURL_config.ini";//渠道服参数

    /**
     * Every SDKDataConfig accessor reads and writes this preferences file.
     */
    public static final String TZ_PREFS = "tzsdk_prefs";//渠道服配置
    public static final String sdkVersion = "2.6.6";

}
