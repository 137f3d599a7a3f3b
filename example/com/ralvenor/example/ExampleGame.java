/*
 * Drives the SDK through one session the way a host game would, under Robolectric. It starts
 * SdkServer at the base address that SDKUtils.getSDKURL reads, then calls init, login, the role
 * calls, pay, a customer-service event and logout, in that order. After each call that answers
 * asynchronously, waitFor idles the main looper until the matching callback text appears in
 * callbacks, so the next call runs only after the answer to the last one. The server is stopped in
 * finally whether or not a step fails.
 */
package com.ralvenor.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ralvenor.juhesdk.JuheSdk;
import com.ralvenor.juhesdk.callback.JhSdkGlobalListener;
import com.ralvenor.juhesdk.utils.SDKUtils;
import com.ralvenor.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * An example game, run under Robolectric by `mvn -B -Pexample test`: it does the host's part
 * against the stand-in SDK server and channel, and prints each SDK callback as it arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    /**
     * Filled by callback and read by the waitFor conditions; a copy-on-write list means each
     * stream scan works on a snapshot, so an add during a scan does not disturb it.
     */
    private final List<String> callbacks = new CopyOnWriteArrayList<>();

    @Test
    public void play() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The server is built on the same address the SDK reads through getSDKURL, so the SDK's
        // requests reach it.
        SdkServer server = new SdkServer(SDKUtils.getSDKURL(activity));
        try {
            JuheSdk sdk = JuheSdk.getInstance();
            // The Application hook and the Activity hook are called before init, in the order a
            // host's lifecycle would reach them.
            sdk.applicationOnCreate(activity.getApplication());
            sdk.onCreate(activity, null);

            // All values are given as strings.
            HashMap<String, Object> config = new HashMap<>();
            config.put("tzAppId", "1001");
            config.put("tzChannelId", "7");
            config.put("tzChannelName", "demo");
            config.put("tzOnline", "1");
            sdk.init(activity, config, new JhSdkGlobalListener() {
                public void onLoginResult(int code, String msg) {
                    callback("onLoginResult " + code + " " + msg);
                }

                public void onInitResult(int code, String msg) {
                    callback("onInitResult " + code + " " + msg);
                }

                public void onLogOut() {
                    callback("onLogOut");
                }

                public void doExitGame() {
                    callback("doExitGame");
                }

                public void onPayResult(int code, String msg) {
                    callback("onPayResult " + code + " " + msg);
                }
            });
            // Login waits for onInitResult with any code; only its arrival is tested.
            waitFor(() -> callbacks.stream().anyMatch(c -> c.startsWith("onInitResult")));

            sdk.login(activity);
            waitFor(() -> callbacks.stream().anyMatch(c -> c.startsWith("onLoginResult")));

            // One map serves all three role calls: createRole and enterGame see level 1, and
            // role_level becomes 2 only before roleUpGrade.
            Map<String, Object> role = new HashMap<>();
            role.put("role_id", "r1");
            role.put("role_name", "勇者");
            role.put("role_level", 1);
            role.put("server_id", 1);
            sdk.createRole(role);
            sdk.enterGame(role);
            role.put("role_level", 2);
            sdk.roleUpGrade(role);

            // The order is JSON text; its role_id r1 and level 2 match the role above.
            sdk.pay(activity, "{\"price\":600,\"order_id\":\"game-order-1\",\"goods_name\":\"钻石\","
                    + "\"goods_id\":1,\"server_id\":1,\"buy_num\":1,\"role_id\":\"r1\",\"level\":2}");
            waitFor(() -> callbacks.stream().anyMatch(c -> c.startsWith("onPayResult")));

            sdk.tzEvent("{\"sdk_action\":\"openKeFu\",\"sdk_params\":\"kefu\"}");
            // peek leaves the started intent queued, so the get on the next line can still take
            // it.
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent page = shadowOf(activity).getNextStartedActivity();
            System.out.println("customer service: " + page.getComponent().getShortClassName() + " " + page.getStringExtra("m_url"));

            // No wait follows logout; the next line runs at once.
            sdk.logout(activity);
            System.out.println("logged out");
        } finally {
            server.stop();
        }
    }

    /**
     * Every listener method ends here, so the list and the printed lines hold the same entries in
     * arrival order.
     */
    private void callback(String line) {
        callbacks.add(line);
        System.out.println(line);
    }

    /**
     * Idles the main looper, where the SDK's callbacks land, until done: ten seconds at most.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // If done already holds, nothing runs. Otherwise each round checks the ten-second
        // deadline, idles the looper, sleeps 5 ms and tests done again, so a callback delivered by
        // one idle is seen on the very next check.
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(5)) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("no answer in ten seconds");
            }
            // Runs the tasks queued on the main looper, which lets posted SDK answers reach the
            // listener and so callback.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
