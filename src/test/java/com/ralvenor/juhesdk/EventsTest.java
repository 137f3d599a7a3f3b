/*
 * Tests tzEvent's page actions against the SdkTestCase server. openPage logs in, sets the
 * /active/act/config reply with a page URL, a method and a portrait flag, fires the event and
 * returns the intent the SDK starts. The tests then build that intent's activity to check its
 * layout, or check the outside-viewer intent, the channel's customer service and the failure
 * toast.
 */
package com.ralvenor.juhesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralvenor.juhesdk.activity.ProtocolActivity;
import com.ralvenor.juhesdk.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class EventsTest extends SdkTestCase {
    /**
     * The H5Url put in the config reply; loaded URLs are compared against it.
     */
    private static final String PAGE = "http://localhost/page";

    /**
     * Checks that sdk_params is sent as param along with the logged-in token tk42, then waits for
     * the started activity.
     */
    private Intent openPage(String action, String method, int portrait) {
        logIn(CONFIG, "{'user_id':'42','real_auth':1}");
        // method and portrait are the two reply fields the tests vary.
        replies.put("/active/act/config", reply(200, "ok", json("{'act_param':{'H5Url':'" + PAGE
                + "','wjx_name':'问卷'},'method':'" + method + "','portrait':" + portrait + "}")));
        JuheSdk.getInstance().tzEvent(json("{'sdk_action':'" + action + "','sdk_params':'p1','ext':'e1'}"));
        Map<String, String> form = awaitRequest("/active/act/config");
        assertEquals("p1", form.get("param"));
        assertEquals("tk42", form.get("user_token"));
        // peek leaves the intent queued so the following get can take it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void surveyOpensInTheWebViewPageWithATitleBar() {
        Intent intent = openPage("openWJX", "webview", 1);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(PAGE, intent.getStringExtra("m_url"));

        // Two children, a TextView and then the WebView, show that the intent set show_title_bar.
        ViewGroup root = shown(Robolectric.buildActivity(WebViewActivity.class, intent).setup().get());
        assertEquals(2, root.getChildCount());
        assertTrue(root.getChildAt(0) instanceof TextView);
        // The WebView loads m_url unchanged.
        assertEquals(PAGE, shadowOf((WebView) root.getChildAt(1)).getLastLoadedUrl());
    }

    @Test
    public void customerServiceOpensInTheLandscapePageWithTheUserInItsUrl() {
        Intent intent = openPage("openKeFu", "webview", 0);
        // openKeFu starts ProtocolActivity, whose url carries the user id, app id and platform as
        // query parameters.
        assertEquals(ProtocolActivity.class.getName(), intent.getComponent().getClassName());
        Uri url = Uri.parse(intent.getStringExtra("url"));
        assertEquals("42", url.getQueryParameter("user_id"));
        assertEquals("1001", url.getQueryParameter("app_id"));
        assertEquals("android", url.getQueryParameter("platform"));

        // A single child means no title bar, which ProtocolActivity only gives when hidetitle is
        // true.
        ViewGroup root = shown(Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get());
        assertEquals(1, root.getChildCount());
        assertEquals(url.toString(), shadowOf((WebView) root.getChildAt(0)).getLastLoadedUrl());
        // With hidetitle removed, ProtocolActivity shows the title extra, which must be 客服.
        intent.removeExtra("hidetitle");
        root = shown(Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get());
        assertEquals("客服", ((TextView) root.getChildAt(0)).getText().toString());
    }

    @Test
    public void pagesOfAnotherMethodOpenInAnOutsideViewer() {
        // The browser method gives an ACTION_VIEW intent whose data is the page address.
        Intent intent = openPage("openWJX", "browser", 1);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(PAGE, intent.getDataString());
    }

    @Test
    public void customerServiceGoesToTheChannelWhenItHasOne() {
        // The meta-data flag is set before the SDK starts, and then the channel handles openKeFu
        // with no activity started.
        ApplicationInfo info = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo;
        info.metaData = new Bundle();
        info.metaData.putString("TZ_CHANNEL_HAS_CUSTOMER_SERVICE", "true");
        startSdk(CONFIG);
        awaitEvent("onInitResult");
        JuheSdk.getInstance().tzEvent(json("{'sdk_action':'openKeFu','sdk_params':'p1'}"));
        assertTrue(channel.calls.contains("openCustomerService"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedPageRequestToasts() {
        startSdk(CONFIG);
        awaitEvent("onInitResult");
        // A negative status from the page config makes the SDK toast the server's msg.
        replies.put("/active/act/config", reply(-1, "活动已结束", "{}"));
        JuheSdk.getInstance().tzEvent(json("{'sdk_action':'openWJX','sdk_params':'p1'}"));
        // The toast follows the asynchronous reply, so the test waits for it.
        await(() -> "活动已结束".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static ViewGroup shown(Activity page) {
        // Skips the content frame to reach the LinearLayout the activity set as its content view.
        return (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }
}
