/*
 * Tests JuheSdk start-up. One test runs a scripted /api/config reply through to the channel's init
 * and the game listener, then checks the posted config form and the config lookups. Other tests
 * check that a server error, non-object config data or a throwing channel init reaches the game as
 * a failure. The last test checks that a forced update shows its dialog and holds back init, and
 * that the dialog's button opens the update URL.
 */
package com.ralvenor.juhesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.ralvenor.common.api.ChannelApi;
import com.ralvenor.common.callback.TZGameGlobalListener;
import com.ralvenor.juhesdk.dialog.ApkUpdateDialog;
import com.ralvenor.juhesdk.module.Global;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

public class StartAndInitTest extends SdkTestCase {

    @Test
    public void pluginStartAndInitReachTheChannelAndTheGame() throws JSONException {
        startSdk(CONFIG);
        // The message is the one the channel passed to its listener after building it from
        // tzChannelName "demo", so the test expects the SDK to forward the channel's init result
        // unchanged.
        assertEquals("onInitResult 1 channel init demo", awaitEvent("onInitResult"));
        assertEquals("applicationOnCreate", channel.calls.get(0));
        assertEquals("init", channel.calls.get(1));

        Map<String, String> form = awaitRequest("/api/config");
        assertEquals("1001", form.get("app_id"));
        assertEquals("7", form.get("channel_id"));
        assertEquals("android", form.get("platform"));
        assertEquals(activity.getPackageName(), form.get("pkname"));
        // uuid varies from run to run, so the test checks only that it is present.
        assertTrue(form.containsKey("uuid"));

        // Both sides are parsed and printed again, so only the content counts, not the spacing of
        // the stored text. The whole data object of the config reply is expected to be stored.
        assertEquals(new JSONObject(json(CONFIG)).toString(), new JSONObject(Global.getInstance().getAllConfig()).toString());
        assertEquals("qq", JuheSdk.getInstance().getValue("kf_detail"));
        // A key that is absent is expected to give an empty string, not null.
        assertEquals("", JuheSdk.getInstance().getValue("absent"));
        assertEquals("{\"server\":\"s1\"}", JuheSdk.getInstance().getYxCfg());

        HashMap<String, Object> integerOnline = new HashMap<>();
        integerOnline.put("tzOnline", 1);
        // An Integer tzOnline is expected to leave isOnline false, so the type of the value
        // matters and not only its digits.
        GlobalParamCache.getInstance().init(integerOnline);
        assertFalse(GlobalParamCache.getInstance().isOnline());
    }

    @Test
    public void failedInitReachesTheGameAsALoginFailure() {
        // This is scripted before startSdk, whose putIfAbsent keeps it.
        replies.put("/api/config", reply(500, "维护中", "{}"));
        startSdk(CONFIG);
        // An init failure reaches the game through onLoginResult with code 0 and the server's msg.
        assertEquals("onLoginResult 0 维护中", awaitEvent("onLoginResult"));

        events.clear();
        // With the reply removed, startSdk scripts the status 200 reply whose data is the JSON
        // string "not json" rather than an object.
        replies.remove("/api/config");
        startSdk("'not json'");
        awaitEvent("onLoginResult 0 ");
        // The call log was emptied in startServer, so this check covers both failed starts.
        assertFalse(channel.calls.contains("init"));
    }

    @Test
    public void failedChannelInitReachesTheGame() {
        startSdk(CONFIG);
        // The channel is swapped after startSdk has returned. This works only because the SDK
        // calls the channel's init after the config reply has landed on the main looper, and
        // awaitEvent then idles that looper.
        ReflectionHelpers.setField(JuheSdk.getInstance(), "channelInstance", new ChannelApi() {
            @Override
            public void init(Activity activity, HashMap config, TZGameGlobalListener listener) {
                throw new IllegalStateException("channel down");
            }
        });
        // The exception from the channel is expected to reach the game as code 0 with this fixed
        // message.
        assertEquals("onInitResult 0 渠道初始化失败", awaitEvent("onInitResult"));
    }

    @Test
    public void forcedUpdateShowsTheMessageAndItsButtonOpensTheUrl() {
        String url = "http://localhost/app.apk";
        // Gives the package manager a handler for a VIEW intent on the URL, so a lookup for
        // something that can open it finds one.
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "viewer";
        viewer.activityInfo.name = "Viewer";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), viewer);

        startSdk("{'channel_info':{'must_update':1,'must_update_msg':'请更新','must_update_url':'" + url + "'}}");
        // The dialog appears only after the config reply has been handled, so the test waits for
        // it.
        await(() -> ShadowDialog.getLatestDialog() instanceof ApkUpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请更新", ((TextView) dialog.findViewById(R.id.update_msg_tv)).getText().toString());
        // While an update is forced, the channel's init is expected never to run.
        assertFalse(channel.calls.contains("init"));

        dialog.findViewById(R.id.downloadBtn).performClick();
        // Gives the intent that the button click started.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(url, opened.getDataString());
    }
}
