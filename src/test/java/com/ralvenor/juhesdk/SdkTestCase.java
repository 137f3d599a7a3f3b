/*
 * Base class for the JuheSdk tests. Before each test it clears the shared login state, starts a
 * MockWebServer on the host and port that SDKUtils.getSDKURL gives for a Robolectric activity, and
 * resets the shared channel's call log and pay answer. After each test it stops the addiction task
 * and shuts the server down. The dispatcher records each request and answers it from replies by
 * path, so a test scripts an answer by putting it into replies before the SDK posts. startSdk and
 * logIn drive the SDK the way a game would, and record each listener callback as a string in
 * events. awaitEvent and awaitRequest idle the main looper until the expected callback or post has
 * arrived.
 */
package com.ralvenor.juhesdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ralvenor.common.api.ChannelApi;
import com.ralvenor.common.utils.ChannelUtils;
import com.ralvenor.juhesdk.callback.JhSdkGlobalListener;
import com.ralvenor.juhesdk.module.Global;
import com.ralvenor.juhesdk.module.login.AddictionManager;
import com.ralvenor.juhesdk.utils.SDKUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A game's activity, the channel stand-in, and a scripted SDK server on the shipped ini's
 * address: each path answers with replies.get(path), or a plain success.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
    /** /api/config data: anti-addiction off, no forced update. */
    protected static final String CONFIG = "{'channel_info':{'kf_detail':'qq','must_update':0,'links':[],"
            + "'game_ext':{'config':{'server':'s1'}}},'switch_config':{'real_auth':0}}";
    /**
     * This is a concurrent map because MockWebServer reads it on its own threads while the test
     * thread writes to it.
     */
    protected final Map<String, String> replies = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so the streams in awaitEvent can read the list while callbacks append to it.
     */
    protected final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * MockWebServer threads append to this list, and awaitRequest removes from it on the test
     * thread.
     */
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    protected MockWebServer server;
    protected Activity activity;
    protected ChannelApi channel;

    @Before
    public void startServer() throws IOException {
        // Global is reached through getInstance and keeps its state across tests. A user "42" left
        // over from an earlier test would let logIn's wait succeed before this test's login has
        // run.
        Global.getInstance().setUserID("");
        Global.getInstance().setToken("");
        Global.getInstance().setIsLogin(false);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String path = request.getRequestUrl().encodedPath();
                // Any path the test has not scripted gets status 200, msg "ok" and an empty data
                // object, for example the role posts in RoleAndLifecycleTest.
                return new MockResponse().setBody(replies.getOrDefault(path, reply(200, "ok", "{}")));
            }
        });
        // The activity is built first because getSDKURL needs a context to give the address that
        // the SDK will post to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        URI address = URI.create(SDKUtils.getSDKURL(activity));
        // The server must bind to exactly this host and port, since the SDK sends its requests
        // there and not to a URL taken from the server.
        server.start(InetAddress.getByName(address.getHost()), address.getPort());
        // ChannelUtils gives the same ChannelApi object every time, so its call log and pay flag
        // would otherwise carry over from an earlier test.
        channel = ChannelUtils.getChannelApi(activity);
        channel.calls.clear();
        channel.setPays(false);
    }

    @After
    public void stopServer() throws IOException {
        // AddictionManager is reached through getInstance, so its task is stopped here rather than
        // left running into the next test.
        AddictionManager.getInstance().stopAddictionTask();
        server.shutdown();
    }

    /**
     * Builds the response envelope; for example, reply(500, "维护中", "{}") gives
     * {"status":500,"msg":"维护中","data":{}}. msg is pasted in unescaped, so it must not contain a
     * quote of either kind.
     */
    protected static String reply(int status, String msg, String data) {
        return json("{'status':" + status + ",'msg':'" + msg + "','data':" + data + "}");
    }

    protected static String json(String text) {
        // Lets tests write JSON with single quotes. Every apostrophe becomes a double quote, so
        // string values in this text cannot contain one.
        return text.replace('\'', '"');
    }

    /**
     * applicationOnCreate and init as a game calls them, with configData as the /api/config data
     * unless the test has scripted that reply itself.
     */
    protected void startSdk(String configData) {
        // putIfAbsent keeps a reply the test has already scripted, such as the status 500 one.
        // configData also passes through json, so "'not json'" becomes the JSON string "not json"
        // as the data.
        replies.putIfAbsent("/api/config", reply(200, "ok", json(configData)));
        JuheSdk.getInstance().applicationOnCreate(activity);
        HashMap<String, Object> config = new HashMap<>();
        // tzOnline is the String "1". StartAndInitTest shows that an Integer 1 is not taken as
        // online.
        config.put("tzAppId", "1001");
        config.put("tzChannelId", "7");
        config.put("tzChannelName", "demo");
        config.put("tzOnline", "1");
        // Each callback is recorded as "name code msg", so tests can match on a prefix such as
        // "onInitResult 1".
        JuheSdk.getInstance().init(activity, config, new JhSdkGlobalListener() {
            public void onLoginResult(int code, String msg) {
                events.add("onLoginResult " + code + " " + msg);
            }

            public void onInitResult(int code, String msg) {
                events.add("onInitResult " + code + " " + msg);
            }

            public void onLogOut() {
                events.add("onLogOut");
            }

            public void doExitGame() {
                events.add("doExitGame");
            }

            public void onPayResult(int code, String msg) {
                events.add("onPayResult " + code + " " + msg);
            }
        });
    }

    /**
     * Starts the SDK with configData and logs in through the channel; the server gives user 42 and
     * the user info data userInfo.
     */
    protected void logIn(String configData, String userInfo) {
        startSdk(configData);
        // Login is started only after init has reported code 1.
        awaitEvent("onInitResult 1");
        // Scripted after init so that the config reply is not affected. Tests that read the posted
        // form expect user 42 and token tk42.
        replies.put("/sdk/login", reply(200, "ok", json("{'user_id':42,'token':'tk42'}")));
        replies.put("/api/user/info", reply(200, "ok", json(userInfo)));
        JuheSdk.getInstance().login(activity);
        // Waits for both the user id and the login flag, which startServer reset, so the wait
        // cannot pass on stale state.
        await(() -> "42".equals(Global.getInstance().getUserID()) && Global.getInstance().isLogin());
    }

    protected String awaitEvent(String prefix) {
        await(() -> events.stream().anyMatch(e -> e.startsWith(prefix)));
        // Gives the first match in arrival order, so a test that wants a later event clears events
        // first.
        return events.stream().filter(e -> e.startsWith(prefix)).findFirst().get();
    }

    /**
     * The form of the first request to path, waiting for it; each request is given once.
     */
    protected Map<String, String> awaitRequest(String path) {
        await(() -> requests.stream().anyMatch(r -> r.getRequestUrl().encodedPath().equals(path)));
        RecordedRequest request = requests.stream()
                .filter(r -> r.getRequestUrl().encodedPath().equals(path)).findFirst().get();
        // Removing the returned request means repeated calls for one path return its requests in
        // the order they arrived.
        requests.remove(request);
        Map<String, String> form = new HashMap<>();
        // clone leaves the recorded body unread for later callers. Keys are not decoded, and pairs
        // without "=" are skipped. With a limit of 2, a value that contains "=" stays whole, and
        // "vip_level=" maps to an empty string.
        for (String pair : request.getBody().clone().readUtf8().split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(keyValue[0], URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /**
     * Idles the main looper, where the SDK's replies land, until done: ten seconds at most.
     */
    protected static void await(BooleanSupplier done) {
        // The deadline is fixed once, ten seconds after the first check.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            // Once the deadline has passed and done is still false, the test fails with "timed
            // out".
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the tasks already posted to the paused main looper, which is where the SDK
            // delivers its replies and callbacks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives the server and network threads time to finish before the
                // next check.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs anything that was posted just as the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
