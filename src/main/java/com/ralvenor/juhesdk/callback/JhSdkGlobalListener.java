package com.ralvenor.juhesdk.callback;

public interface JhSdkGlobalListener {

    /**
     * Values of the code argument in onLoginResult, onInitResult and onPayResult.
     */
    int SUCCESS = 1;
    int FAILURE = 0;

    /**
     *
     * @param code 1，0   登录成功或失败
     * @param msg
     */
    void onLoginResult(int code, String msg);

    /**
     *
     * @param code 1，0   调用初始化成功或失败
     * @param msg
     */
    void onInitResult(int code, String msg);

    void onLogOut();

    void doExitGame();

    /**
     *
     * @param code 1，0  支付中 或己成功或失败
     * @param msg
     */
    void onPayResult(int code, String msg);

}
