/*
 * Tests the real-name form and the play-time checks that follow login when the switch config turns
 * real_auth on. switchOn points the config's single link at the test server, so the test can see
 * the SDK request it. The tests cover the form's field checks and server replies, the
 * switch-account link, and the check_time reminder and limit dialogs.
 */
package com.ralvenor.juhesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvenor.juhesdk.module.Global;
import com.ralvenor.juhesdk.module.login.ServiceTask;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class RealNameAndAddictionTest extends SdkTestCase {
    /**
     * %s is the single link; real_auth 1 in switch_config turns the form on, and real_auth_msg is
     * its text.
     */
    private static final String SWITCH_ON = "{'channel_info':{'must_update':0,'links':['%s']},"
            + "'switch_config':{'real_auth':1,'real_auth_msg':'请实名'}}";

    private String switchOn() {
        // server.url gives the full address, so the link points at the test server.
        return String.format(SWITCH_ON, server.url("/link1"));
    }

    @Test
    public void realNameFormAsksForBothFieldsThenPostsThemAndStartsTheTimer() {
        // A user with real_auth 0 gets the form, and no onLoginResult arrives while it is open.
        logIn(switchOn(), "{'user_id':'42','real_auth':0}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请实名", text(dialog, R.id.tv_real_name_content));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_clear).getVisibility());
        assertFalse(events.stream().anyMatch(e -> e.startsWith("onLoginResult")));

        // Each missing field gets its own toast: both empty first, then only the id number.
        dialog.findViewById(R.id.btn_next).performClick();
        assertEquals("请先输入真实姓名和身份证号码", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edit_name)).setText("张三");
        dialog.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入您的身份证号", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edit_id_num)).setText("110101200001011234");

        // A rejected id keeps the form open and toasts the server's msg.
        replies.put("/api/user/real_auth", reply(-1, "身份信息有误", "{}"));
        dialog.findViewById(R.id.btn_next).performClick();
        Map<String, String> form = awaitRequest("/api/user/real_auth");
        assertEquals("张三", form.get("real_name"));
        assertEquals("110101200001011234", form.get("id_card"));
        assertEquals("tk42", form.get("token"));
        await(() -> "身份信息有误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        // Success closes the form, stores real_auth 1 and starts the timer, whose first request is
        // check_time for user 42.
        replies.put("/api/user/real_auth", reply(200, "ok", "{\"real_auth\":1}"));
        dialog.findViewById(R.id.btn_next).performClick();
        await(() -> !dialog.isShowing());
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Global.getInstance().getReal_auth());
        assertEquals("42", awaitRequest("/api/user/check_time").get("user_id"));
    }

    @Test
    public void switchAccountOnTheRealNameFormLogsOutAndLogsInAgain() {
        logIn(switchOn(), "{'user_id':'42','real_auth':0}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cleared so that indexes 0 and 1 are the switch's own calls: logout, then login, with
        // onLogOut sent to the game.
        channel.calls.clear();
        dialog.findViewById(R.id.li_switch).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("logout", channel.calls.get(0));
        assertEquals("login", channel.calls.get(1));
        assertTrue(events.contains("onLogOut"));
    }

    @Test
    public void timerChecksPlayTimeShowsTheReminderAndRequestsTheLinks() {
        // The reply is set before login, so the timer's first check uses it.
        replies.put("/api/user/check_time", reply(200, "ok",
                "{\"status\":1,\"game_time_limit\":600,\"msg\":\"还可游戏10分钟\"}"));
        logIn(switchOn(), "{'user_id':'42','real_auth':1}");
        assertTrue(awaitEvent("onLoginResult").startsWith("onLoginResult 1 "));

        Map<String, String> check = awaitRequest("/api/user/check_time");
        assertEquals("tk42", check.get("token"));
        assertEquals("1001", check.get("app_id"));
        // The config's link is requested as well.
        awaitRequest("/link1");
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Status 1 shows the remaining-time msg with a working close button.
        assertEquals("还可游戏10分钟", text(dialog, R.id.remind_tv));
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());

        replies.put("/api/user/check_time", reply(200, "ok", "{\"status\":2,\"msg\":\"今日游戏时间已用完\"}"));
        // With a status 2 reply, sdkAddiction is called directly to run a check.
        ServiceTask.sdkAddiction(activity);
        // Waits for a new dialog rather than the closed one.
        await(() -> ShadowDialog.getLatestDialog() != dialog);
        Dialog limit = ShadowDialog.getLatestDialog();
        assertEquals("今日游戏时间已用完", text(limit, R.id.remind_tv));
        // The limit dialog has no close button; its logout button logs out and logs in again.
        assertEquals(View.GONE, limit.findViewById(R.id.iv_close).getVisibility());
        channel.calls.clear();
        limit.findViewById(R.id.logout_bt).performClick();
        assertFalse(limit.isShowing());
        assertEquals("logout", channel.calls.get(0));
        assertEquals("login", channel.calls.get(1));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
