/*
 * Stand-in for the host's channel listener type, which JuheSdk proxies; the real one comes with
 * the app that hosts this plug-in.
 */
package com.ralvenor.common.callback;

public interface TZGameGlobalListener {
    void onInitResult(int code, String msg);

    void onLoginResult(int code, String msg);

    void onPayResult(int code, String msg);

    void onLogOut();

    void doExitGame();
}
