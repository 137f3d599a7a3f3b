/*
 * Tests that role reports and activity lifecycle calls made on JuheSdk are passed on. The role
 * test first logs in, because the SDK posts each report to /log/client/role with the user id and
 * token from the scripted /sdk/login reply (42 and tk42). It also checks that each report reaches
 * the channel. The lifecycle test checks that every lifecycle call reaches the channel in the
 * order it was made.
 */
package com.ralvenor.juhesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class RoleAndLifecycleTest extends SdkTestCase {

    @Test
    public void roleReportsArePostedAndForwarded() {
        // real_auth 1 in the user info marks the user as real-name verified, while CONFIG turns
        // the real_auth switch off.
        logIn(CONFIG, "{'user_id':'42','real_auth':1}");
        Map<String, Object> role = new HashMap<>();
        role.put("role_id", "r1");
        role.put("role_name", "勇者");
        // Level and server id go in as Integers, but the posted form carries them as the strings
        // "10" and "3".
        role.put("role_level", 10);
        role.put("server_id", 3);

        JuheSdk.getInstance().createRole(role);
        Map<String, String> created = awaitRequest("/log/client/role");
        assertEquals("勇者", created.get("role_nick"));
        assertEquals("10", created.get("level"));
        assertEquals("3", created.get("server_id"));
        assertEquals("42", created.get("user_id"));
        assertEquals("tk42", created.get("token"));
        // The map has no vip_level, and the test expects the form to carry an empty value for it
        // rather than leave the key out.
        assertEquals("", created.get("vip_level"));

        role.put("role_level", 11);
        JuheSdk.getInstance().roleUpGrade(role);
        // awaitRequest removes every request it returns, so this call gets the upgrade post and
        // not the earlier create post.
        assertEquals("11", awaitRequest("/log/client/role").get("level"));
        JuheSdk.getInstance().enterGame(role);
        // containsAll checks membership only, because the call log also holds the entries that
        // startSdk and logIn produced.
        assertTrue(channel.calls.containsAll(Arrays.asList("createRole", "roleUpGrade", "enterGame")));
    }

    @Test
    public void lifecycleCallsReachTheChannel() {
        JuheSdk sdk = JuheSdk.getInstance();
        sdk.applicationOnCreate(activity);
        sdk.onCreate(activity, new Bundle());
        sdk.onStart(activity);
        sdk.onRestart(activity);
        sdk.onResume(activity);
        sdk.onPause(activity);
        sdk.onStop(activity);
        sdk.onDestroy(activity);
        sdk.onNewIntent(new Intent());
        sdk.onActivityResult(1, 2, new Intent());
        sdk.onRequestPermissionsResult(3, new String[]{"p"}, new int[]{0});
        // An exact match is possible because startServer emptied the call log and this test makes
        // no other SDK calls.
        assertEquals(Arrays.asList("applicationOnCreate", "onCreate", "onStart", "onRestart", "onResume", "onPause",
                "onStop", "onDestroy", "onNewIntent", "onActivityResult", "onRequestPermissionsResult"), channel.calls);
    }
}
