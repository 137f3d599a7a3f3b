/*
 * Stand-in for the host's sign-in and billing channel, which the real host app supplies. It
 * records the name of every call it gets, signs in a new channel account on each login, and
 * answers a payment unpaid unless a test has called setPays(true); a paid answer carries the
 * order it got. It keeps the listener so that a caller can have the channel log out or ask to
 * exit through it.
 */
package com.ralvenor.common.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralvenor.common.callback.TZGameGlobalListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ChannelApi {
    public final List<String> calls = new ArrayList<>();
    private TZGameGlobalListener listener;
    private boolean pays;

    public TZGameGlobalListener getListener() {
        return listener;
    }

    public void setPays(boolean pays) {
        this.pays = pays;
    }

    public void applicationOnCreate(Context context) {
        calls.add("applicationOnCreate");
    }

    public void init(Activity activity, HashMap config, TZGameGlobalListener listener) {
        calls.add("init");
        this.listener = listener;
        listener.onInitResult(1, "channel init " + config.get("tzChannelName"));
    }

    public void login(Activity activity) throws JSONException {
        calls.add("login");
        JSONObject account = new JSONObject();
        account.put("uid", UUID.randomUUID().toString());
        account.put("token", UUID.randomUUID().toString());
        account.put("ext", "");
        listener.onLoginResult(1, account.toString());
    }

    public void pay(Activity activity, String order) {
        calls.add("pay");
        if (pays) {
            listener.onPayResult(1, order);
        } else {
            listener.onPayResult(0, "unpaid");
        }
    }

    public void logout(Activity activity) {
        calls.add("logout");
    }

    public void openCustomerService(String param) {
        calls.add("openCustomerService");
    }

    public void createRole(Map roleInfo) {
        calls.add("createRole");
    }

    public void enterGame(Map roleInfo) {
        calls.add("enterGame");
    }

    public void roleUpGrade(Map roleInfo) {
        calls.add("roleUpGrade");
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        calls.add("onCreate");
    }

    public void onStart(Activity activity) {
        calls.add("onStart");
    }

    public void onRestart(Activity activity) {
        calls.add("onRestart");
    }

    public void onResume(Activity activity) {
        calls.add("onResume");
    }

    public void onPause(Activity activity) {
        calls.add("onPause");
    }

    public void onStop(Activity activity) {
        calls.add("onStop");
    }

    public void onDestroy(Activity activity) {
        calls.add("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        calls.add("onNewIntent");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        calls.add("onRequestPermissionsResult");
    }
}
