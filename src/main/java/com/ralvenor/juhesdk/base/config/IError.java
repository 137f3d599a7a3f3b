package com.ralvenor.juhesdk.base.config;

/**
 * 错误码
 */
public interface IError {
    /**
     * 传递activity对象为null
     */
    int ACTIVITY_IS_NULL = 10001;
    /**
     * 传递参数为null
     */
    int PARAMS_IS_NULL = 10002;
    /**
     * 未初始化
     */
    int NOT_INITIALIZED = 10003;
    /**
     * 登录失败
     */
    int LOGIN_FAIL = 20001;
    /**
     * 登录取消
     */
    int LOGIN_CANCEL = 20002;
    /**
     * 支付失败
     */
    int PAY_FAIL = 30001;
    /**
     * 支付取消
     */
    int PAY_CANCEL = 30002;
    /**
     * 请求超时
     */
    int TIME_OUT = 40000;
    /**
     * 网络连接错误
     */
    int NET_ERROR = 50000;
}
