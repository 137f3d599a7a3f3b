/*
 * Tests JuheSdk.pay after a login. The order JSON is posted to /sdk/pay with the user and channel
 * fields, the server's order data goes on to the channel, and the channel's result reaches the
 * game. Failures end in a toast only, in onPayResult with code 0, or in 渠道支付失败 when the channel
 * throws.
 */
package com.ralvenor.juhesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.ralvenor.common.api.ChannelApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

public class PayTest extends SdkTestCase {
    /**
     * onlineSecond is sent as online_time; the other fields keep their names.
     */
    private static final String ORDER = json("{'price':600,'order_id':'cp-1','goods_name':'钻石','goods_id':9,"
            + "'server_id':3,'buy_num':2,'role_id':'r1','onlineSecond':120,'level':5}");

    @Test
    public void orderIsPostedAndTheServerOrderGoesToTheChannelWhoseResultReachesTheGame() {
        logIn(CONFIG, "{'user_id':'42','real_auth':1}");
        channel.setPays(true);
        String serverOrder = json("{'order_no':'SDK9'}");
        replies.put("/sdk/pay", reply(200, "ok", serverOrder));
        JuheSdk.getInstance().pay(activity, ORDER);

        Map<String, String> form = awaitRequest("/sdk/pay");
        assertEquals("demo", form.get("sdk"));
        assertEquals("42", form.get("user_id"));
        assertEquals("tk42", form.get("token"));
        // Numbers in the order arrive as form text, e.g. price 600 as "600" and buy_num 2 as "2".
        assertEquals("600", form.get("price"));
        assertEquals("cp-1", form.get("order_id"));
        assertEquals("钻石", form.get("goods_name"));
        assertEquals("2", form.get("buy_num"));
        assertEquals("120", form.get("online_time"));
        // sign is sent empty.
        assertEquals("", form.get("sign"));
        // On success the game gets code 1 with the server's data text exactly as sent.
        assertEquals("onPayResult 1 " + serverOrder, awaitEvent("onPayResult"));
    }

    @Test
    public void failedOrdersToastOrReachTheGame() {
        logIn(CONFIG, "{'user_id':'42','real_auth':1}");
        // Status -2012 only toasts the message: no onPayResult and no channel pay.
        replies.put("/sdk/pay", reply(-2012, "充值已关闭", "{}"));
        JuheSdk.getInstance().pay(activity, ORDER);
        await(() -> "充值已关闭".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(events.stream().anyMatch(e -> e.startsWith("onPayResult")));
        assertFalse(channel.calls.contains("pay"));

        replies.put("/sdk/pay", reply(-1, "下单失败", "{}"));
        JuheSdk.getInstance().pay(activity, ORDER);
        // Status -1 reaches the game as code 0 with the status and msg as JSON, the same form as a
        // failed login.
        assertEquals("onPayResult 0 {\"status\":-1,\"msg\":\"下单失败\"}", awaitEvent("onPayResult"));

        // Cleared so that the onPayResult awaited below must come from the new order.
        events.clear();
        replies.put("/sdk/pay", reply(200, "ok", "{}"));
        // A channel whose pay throws; the SDK catches it and reports 渠道支付失败 with code 0.
        ReflectionHelpers.setField(JuheSdk.getInstance(), "channelInstance", new ChannelApi() {
            @Override
            public void pay(Activity activity, String order) {
                throw new IllegalStateException("channel down");
            }
        });
        JuheSdk.getInstance().pay(activity, ORDER);
        assertEquals("onPayResult 0 渠道支付失败", awaitEvent("onPayResult"));
    }
}
