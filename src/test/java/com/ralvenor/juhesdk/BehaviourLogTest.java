/*
 * Tests two things on SdkTestCase's activity and server. First, TZHttpManager.sdkLog posts each
 * action to /log/button/click with the common fields. Second, SDKDataConfig's setters land in the
 * tzsdk_prefs file under fixed keys. The log test collects the posts by button_id, so the two can
 * arrive in either order.
 */
package com.ralvenor.juhesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvenor.juhesdk.base.config.SDKDataConfig;
import com.ralvenor.juhesdk.base.http.api.TZHttpManager;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class BehaviourLogTest extends SdkTestCase {

    @Test
    public void sdkLogPostsTheActionWithOneStartUpIdAndTheCommonParameters() {
        startSdk(CONFIG);
        TZHttpManager.getInstance().sdkLog(activity, 1030, "first");
        TZHttpManager.getInstance().sdkLog(activity, 1031, "second");

        Map<String, Map<String, String>> logs = new HashMap<>();
        // Loops until both ids have been seen; a repeated id just overwrites its entry.
        while (!logs.containsKey("1030") || !logs.containsKey("1031")) {
            Map<String, String> form = awaitRequest("/log/button/click");
            logs.put(form.get("button_id"), form);
        }
        Map<String, String> first = logs.get("1030");
        Map<String, String> second = logs.get("1031");
        assertEquals("first", first.get("ext"));
        // start_up_id is 32 characters long and is the same for both calls, so it belongs to the
        // start of the SDK rather than to a single log.
        assertEquals(32, first.get("start_up_id").length());
        assertEquals(first.get("start_up_id"), second.get("start_up_id"));
        // app_id and game_id both carry the configured app id 1001.
        assertEquals("1001", first.get("app_id"));
        assertEquals("1001", first.get("game_id"));
        assertEquals("7", first.get("channel_id"));
        assertEquals("android", first.get("platform"));
        assertEquals(activity.getPackageName(), first.get("pkname"));
        assertEquals(SDKDataConfig.getTzUUID(activity), first.get("uuid"));
        assertFalse(first.get("uuid").isEmpty());
        // click_time must be click_time_ms divided by 1000 with the remainder dropped, e.g.
        // 1700000000999 gives 1700000000.
        assertEquals(String.valueOf(Long.parseLong(first.get("click_time_ms")) / 1000), first.get("click_time"));
    }

    @Test
    public void settingsAreKeptInTheSdkPreferences() {
        // Defaults on a fresh install: guide not agreed, Ali OAuth init on, certificate expiry 0.
        assertFalse(SDKDataConfig.getIsAgrreeGuide(activity));
        assertTrue(SDKDataConfig.getAliOauthInit(activity));
        assertEquals(0L, SDKDataConfig.getOaidCertExpirationTime(activity));

        SDKDataConfig.setOaid(activity, "oaid-1");
        SDKDataConfig.setOaidCertExpirationTime(activity, 1700000000123L);
        SDKDataConfig.setIsAgrreeGuide(activity, true);
        SDKDataConfig.setCrashData(activity, "trace");
        SDKDataConfig.setTzGameAccountId(activity, "42");

        // The values are read back from the file directly, so the test fixes the file name and key
        // names rather than only a round trip.
        SharedPreferences prefs = activity.getSharedPreferences("tzsdk_prefs", Context.MODE_PRIVATE);
        assertEquals("oaid-1", prefs.getString("TZ_OAID", null));
        assertEquals(1700000000123L, prefs.getLong("TZ_OAID_CERT_EXPIRATION_TIME", 0));
        assertTrue(prefs.getBoolean("IS_AGRREE_GUIDE", false));
        // Crash data is checked only through its getter.
        assertEquals("trace", SDKDataConfig.getCrashData(activity));
        assertEquals("42", prefs.getString("TZ_GAME_ACCOUNT_ID", null));
    }
}
