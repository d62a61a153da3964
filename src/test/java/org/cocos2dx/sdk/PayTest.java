/*
 * Checks payment commands after logging in with zyy_login, keeping the returned userId for every
 * command. Orders land in BillingService.ORDERS, which order() searches by prodId, and each reply
 * carries its message in payData. WeChat pay must create an order and then cancel it because no
 * WeChat client is present, sending recharge_cancel_ret and recharge_failed_ret. consumeDiamond
 * spends only from paid orders. An unknown pay type or another user's id must stop before any
 * order exists. The last case drives H5 pay directly through WeChat.get().pay and
 * AlriTraWcActivity.
 */
package org.cocos2dx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.alritra.alonesdk.internal.data.info.OrderInfo;
import com.alritra.alonesdk.internal.exception.PayCancel;
import com.alritra.gamecenter.android.third.AlriTraWcActivity;
import com.alritra.gamecenter.android.third.WeChat;
import com.alritra.gamesdk.wechat.R;

import org.cocos2dx.javascript.AppHarness;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.BillingService;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private String userId;

    @Before
    public void logIn() throws Exception {
        AppHarness.start();
        AppHarness.send("{\"cmd\":\"zyy_login\"}");
        // The login id comes back as a number and is kept as its decimal string, the form commands
        // send and orders store.
        userId = String.valueOf(new JSONObject(AppHarness.await("login_success_ret")).getLong("userId"));
    }

    /**
     * Fixes diamondCount at 10 and diamondPrice at 6. The arguments are concatenated unescaped, so
     * they must contain no quotes.
     */
    private String payDiamond(String prodId, String sdkName, String uid) {
        return "{\"cmd\":\"payDiamond\",\"diamondId\":\"" + prodId + "\",\"diamondName\":\"Diamonds\",\"diamondCount\":\"10\","
                + "\"diamondPrice\":\"6\",\"appInfo\":\"box\",\"sdkName\":\"" + sdkName + "\",\"userId\":\"" + uid + "\"}";
    }

    /**
     * Like payDiamond, but with the prod* field names and sdkName fixed to wechat, and count and
     * price chosen by the caller.
     */
    private String prodCommand(String cmd, String prodId, String count, String price, String uid) {
        return "{\"cmd\":\"" + cmd + "\",\"prodId\":\"" + prodId + "\",\"prodName\":\"Coins\",\"prodCount\":\"" + count
                + "\",\"prodPrice\":\"" + price + "\",\"appInfo\":\"box\",\"sdkName\":\"wechat\",\"userId\":\"" + uid + "\"}";
    }

    /**
     * Returns the first stored order with that prodId, or null when none has it, which the refusal
     * tests assert.
     */
    private static Map<String, String> order(String prodId) {
        for (Map<String, String> o : BillingService.ORDERS.values()) {
            if (prodId.equals(o.get("prodId"))) return o;
        }
        return null;
    }

    private static String payData(String reply) throws Exception {
        return new JSONObject(reply).getString("payData");
    }

    @Test
    public void payDiamondAndBuyCoinDirectOrderThenTheMissingWeChatAppCancelsTheOrder() throws Exception {
        String[][] cases = {{payDiamond("pay-d1", "wechat", userId), "pay-d1"},
                {prodCommand("buyCoinDirect", "pay-c1", "100", "1", userId), "pay-c1"}};
        for (String[] c : cases) {
            AppHarness.send(c[0]);
            // Both replies end in the same message text, and the stored order must then be in
            // state cancelled.
            assertTrue(payData(AppHarness.await("recharge_cancel_ret")).endsWith("没有安装微信客户端"));
            assertTrue(payData(AppHarness.await("recharge_failed_ret")).endsWith("没有安装微信客户端"));
            Map<String, String> order = order(c[1]);
            assertEquals(userId, order.get("userId"));
            assertEquals("wechat", order.get("payType"));
            assertEquals("wx0000000000000000", order.get("wxAppId"));
            assertEquals("cancelled", order.get("state"));
        }
        // prodCount comes from diamondCount for payDiamond and from prodCount for buyCoinDirect.
        assertEquals("10", order("pay-d1").get("prodCount"));
        assertEquals("100", order("pay-c1").get("prodCount"));
    }

    @Test
    public void consumeDiamondIsRefusedWithoutBalanceAndSpendsPaidDiamonds() throws Exception {
        // With no paid order the balance is empty, so the exchange is refused and no order is
        // stored.
        AppHarness.send(prodCommand("consumeDiamond", "pay-x1", "1", "10", userId));
        assertEquals("兑换失败", payData(AppHarness.await("recharge_failed_ret")));
        assertNull(order("pay-x1"));

        // the test's own paid order: the stand-in never pays one
        Map<String, String> paid = new LinkedHashMap<>();
        paid.put("userId", userId);
        paid.put("prodCount", "15");
        paid.put("state", "paid");
        BillingService.ORDERS.put("PAID-" + userId, paid);
        AppHarness.send(prodCommand("consumeDiamond", "pay-x2", "1", "10", userId));
        JSONObject consume = new JSONObject(payData(AppHarness.await("recharge_exchange_success_ret")));
        assertEquals("pay-x2", consume.getString("prodId"));
        assertEquals("10", consume.getString("consumeCoin"));
        assertEquals("5", consume.getString("leftCoin"));
        // Removed so later tests in this class start with no paid balance.
        BillingService.ORDERS.remove("PAID-" + userId);
    }

    @Test
    public void unknownPayTypeAndAnotherUserIdGetNoOrder() throws Exception {
        // alipay is not a known pay type, and the message ends with the name in brackets.
        AppHarness.send(payDiamond("pay-e1", "alipay", userId));
        assertTrue(payData(AppHarness.await("recharge_failed_ret")).endsWith("支付方式不存在[alipay]"));
        // 99999 differs from the logged-in id, so both payDiamond and consumeDiamond are refused.
        AppHarness.send(payDiamond("pay-e2", "wechat", "99999"));
        assertEquals("用户ID不匹配", payData(AppHarness.await("recharge_failed_ret")));
        AppHarness.send(prodCommand("consumeDiamond", "pay-e3", "1", "10", "99999"));
        assertEquals("用户ID不匹配", payData(AppHarness.await("recharge_failed_ret")));
        assertNull(order("pay-e1"));
        assertNull(order("pay-e2"));
        assertNull(order("pay-e3"));
    }

    @Test
    public void buyAndBuyDanjiProductReachTheEmptyTemplates() throws Exception {
        int before = AppHarness.received().size();
        // a command that misses a field prints its exception (from BuyCmd.run / BuyDanjiProudctCmd.run) and stops
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        // stderr goes to a buffer with autoflush, and the finally block restores it even if a send
        // throws.
        System.setErr(new PrintStream(err, true));
        try {
            AppHarness.send("{\"cmd\":\"buy\",\"productId\":\"pay-b1\",\"productName\":\"Coins\",\"productPrice\":\"6\",\"appInfo\":\"box\"}");
            AppHarness.send("{\"cmd\":\"buyDanjiProduct\",\"prodId\":\"pay-b2\",\"prodName\":\"Coins\",\"prodCount\":\"1\",\"extraParam\":\"box\"}");
        } finally {
            System.setErr(stderr);
        }
        // The commands lack fields such as userId and sdkName. They must still leave no stack
        // trace naming the org.cocos2dx.sdk.Buy… classes, send no reply and store no order.
        assertFalse(err.toString(), err.toString().contains("org.cocos2dx.sdk.Buy"));
        assertEquals(before, AppHarness.received().size());
        assertNull(order("pay-b1"));
        assertNull(order("pay-b2"));
    }

    @Test
    public void weChatH5PayOpensTheOrdersPageAndBackCancelsThePay() throws Exception {
        // the order as the billing server sends it for H5 pay; the stand-in never chooses H5 itself
        OrderInfo order = new OrderInfo();
        order.platformOrderId = "h5-1";
        // chargeType wxh5 selects H5 pay, and mweb_url is the page the WebView must load.
        order.chargeType = "wxh5";
        order.chargeData = new JSONObject().put("mweb_url", "http://127.0.0.1:18080/mweb?prepay_id=h5-1");
        List<Throwable> errors = new ArrayList<>();
        // Success fails the test at once, and any error is collected for the checks below.
        WeChat.get().pay("wechat", order).subscribe(result -> fail("paid: " + result), errors::add);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlriTraWcActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs the activity through its lifecycle, so the WebView has loaded the URL by
        // the time it is read.
        AlriTraWcActivity page = Robolectric.buildActivity(AlriTraWcActivity.class, started).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:18080/mweb?prepay_id=h5-1", shadowOf(webView).getLastLoadedUrl());
        // While the page is open, the pay has not ended.
        assertTrue(errors.isEmpty());

        // Pressing back ends the pay with exactly one PayCancel error and finishes the page.
        page.onBackPressed();
        assertEquals(1, errors.size());
        assertTrue(errors.get(0) instanceof PayCancel);
        assertTrue(page.isFinishing());
    }
}
