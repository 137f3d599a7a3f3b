/*
 * Tests the login path against the SdkTestCase server and its channel. Channel login leads to
 * /sdk/login and /api/user/info, and then onLoginResult carries the user id and token. Other tests
 * cover the failure routes, logout, and the channel's own logout and exit callbacks. Each test
 * drives JuheSdk through its public calls or the channel's listener and reads the events list.
 */
package com.ralvenor.juhesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralvenor.common.api.ChannelApi;
import com.ralvenor.juhesdk.module.Global;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

public class LoginTest extends SdkTestCase {
    /**
     * real_auth 1 marks the user as already verified.
     */
    private static final String USER = "{'user_id':'42','nick':'n','reg_sdk_id':1,'real_auth':1}";

    @Test
    public void channelLoginThenServerLoginReachTheGame() throws JSONException {
        logIn(CONFIG, USER);
        Map<String, String> login = awaitRequest("/sdk/login");
        assertEquals("demo", login.get("sdk"));
        // uid and token from the channel are 36 characters each, the length of a UUID's text form.
        assertEquals(36, login.get("uid").length());
        assertEquals(36, login.get("token").length());
        Map<String, String> info = awaitRequest("/api/user/info");
        assertEquals("42", info.get("user_id"));
        // The info request carries the token from the login reply.
        assertEquals("tk42", info.get("token"));

        String result = awaitEvent("onLoginResult");
        // The results are compared as parsed JSON, so key order doesn't matter; the string user id
        // '42' reaches the game as the number 42.
        assertEquals(new JSONObject(json("{'user_id':42,'token':'tk42'}")).toString(),
                new JSONObject(result.substring("onLoginResult 1 ".length())).toString());
        assertEquals("tk42", Global.getInstance().getToken());
        // Login also stores the user id in tzsdk_prefs as TZ_GAME_ACCOUNT_ID.
        assertEquals("42", activity.getSharedPreferences("tzsdk_prefs", Context.MODE_PRIVATE)
                .getString("TZ_GAME_ACCOUNT_ID", null));
    }

    @Test
    public void loginFailuresReachTheGameOrTheReminder() {
        startSdk(CONFIG);
        awaitEvent("onInitResult 1");
        // Status -1001 is a plain failure: the game gets code 0 with the status and msg as JSON
        // text.
        replies.put("/sdk/login", reply(-1001, "账号已封禁", "{}"));
        JuheSdk.getInstance().login(activity);
        assertEquals("onLoginResult 0 {\"status\":-1001,\"msg\":\"账号已封禁\"}", awaitEvent("onLoginResult"));

        // Status -3007 shows the reminder dialog instead, with no close button, and the game gets
        // no second onLoginResult.
        replies.put("/sdk/login", reply(-3007, "未成年人禁止登录", "{}"));
        JuheSdk.getInstance().login(activity);
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("未成年人禁止登录", ((TextView) dialog.findViewById(R.id.remind_tv)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_close).getVisibility());
        assertEquals(1, events.stream().filter(e -> e.startsWith("onLoginResult")).count());

        // A failed channel login passes its code and message straight to the game.
        channel.getListener().onLoginResult(0, "取消登录");
        assertEquals("onLoginResult 0 取消登录", events.get(events.size() - 1));

        // channelInstance is replaced by reflection with a channel whose login throws; the SDK
        // catches the exception and reports 渠道登录失败 with code 0.
        ReflectionHelpers.setField(JuheSdk.getInstance(), "channelInstance", new ChannelApi() {
            @Override
            public void login(Activity activity) {
                throw new IllegalStateException("channel down");
            }
        });
        JuheSdk.getInstance().login(activity);
        assertEquals("onLoginResult 0 渠道登录失败", events.get(events.size() - 1));
    }

    @Test
    public void logoutClearsTheLoginAndReachesTheChannel() {
        logIn(CONFIG, USER);
        JuheSdk.getInstance().logout(activity);
        // Logout reaches the channel and empties the user id and token.
        assertTrue(channel.calls.contains("logout"));
        assertEquals("", Global.getInstance().getUserID());
        assertEquals("", Global.getInstance().getToken());
        assertFalse(Global.getInstance().isLogin());
    }

    @Test
    public void channelLogoutAndExitReachTheGame() {
        logIn(CONFIG, USER);
        // A logout started by the channel clears the login and tells the game, but does not call
        // the channel's logout in return.
        channel.getListener().onLogOut();
        assertEquals("onLogOut", events.get(events.size() - 1));
        assertEquals("", Global.getInstance().getUserID());
        assertFalse(Global.getInstance().isLogin());
        assertFalse(channel.calls.contains("logout"));

        // An exit from the channel reaches the game as doExitGame.
        channel.getListener().doExitGame();
        assertEquals("doExitGame", events.get(events.size() - 1));
    }
}
