/*
 * Stand-in for the billing part of the game server (open/v5/pay/*). No payment channel runs here, so
 * orders are created but never paid; cancel closes an open order; consume spends diamonds that only
 * paid orders give (prodCount each), so it is refused without balance.
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.isEmpty;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class BillingService {

    /** Orders and consumes by id: the request fields plus "state" (created, paid, cancelled, consumed). */
    public static final Map<String, Map<String, String>> ORDERS = Collections.synchronizedMap(new LinkedHashMap<>());
    private static int nextId = 1;

    public static void register() {
        StandInServer.route("open/v5/pay/order", BillingService::order);
        StandInServer.route("open/v5/pay/consume", BillingService::consume);
        StandInServer.route("open/v5/pay/cancelOrder", BillingService::cancel);
    }

    private static synchronized String order(Map<String, String> p, String body) {
        if (AccountService.authorized(p) == null) return fail("not logged in");
        if (isEmpty(p.get("prodId"))) return fail("prodId missing");
        String id = "ORD" + nextId++;
        Map<String, String> order = new LinkedHashMap<>(p);
        order.put("platformOrderId", id);
        order.putIfAbsent("chargeType", p.get("payType"));
        order.put("state", "created");
        ORDERS.put(id, order);
        StandInServer.log("order " + id + " created for user " + p.get("userId") + ": " + p.get("prodId") + " x" + p.get("prodCount"));
        Map<String, Object> fields = pick(order, "platformOrderId", "chargeType", "userId", "prodId", "prodName", "prodCount", "prodPrice", "appInfo");
        // what a WeChat app payment would need; nothing ever pays it here
        fields.put("chargeData", Map.of("prepayid", id, "package", "Sign=WXPay", "noncestr", id,
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
        return StandInServer.result(0, "order created", fields);
    }

    private static synchronized String consume(Map<String, String> p, String body) {
        if (AccountService.authorized(p) == null) return fail("not logged in");
        String userId = p.get("userId");
        int cost = (int) Math.round(Double.parseDouble(p.get("prodPrice")) * Double.parseDouble(p.get("prodCount")));
        int balance = balance(userId);
        if (balance < cost) {
            StandInServer.log("consume refused for user " + userId + ": balance " + balance + " < " + cost);
            return StandInServer.result(1, "not enough diamonds", Map.of("leftCoin", String.valueOf(balance)));
        }
        String id = "CSM" + nextId++;
        Map<String, String> consume = new LinkedHashMap<>(p);
        consume.put("orderId", id);
        consume.put("consumeCoin", String.valueOf(cost));
        consume.put("leftCoin", String.valueOf(balance - cost));
        consume.put("time", String.valueOf(System.currentTimeMillis()));
        consume.put("state", "consumed");
        ORDERS.put(id, consume);
        StandInServer.log("user " + userId + " consumed " + cost + " for " + p.get("prodId"));
        return StandInServer.result(0, "consumed", pick(consume, "orderId", "userId", "appId", "clientId", "payType", "prodId",
                "prodName", "prodCount", "prodPrice", "consumeCoin", "leftCoin", "appInfo", "time"));
    }

    private static synchronized String cancel(Map<String, String> p, String body) {
        Map<String, String> order = ORDERS.get(p.get("orderId"));
        if (order == null || !"created".equals(order.get("state")) || !order.get("userId").equals(p.get("userId"))) {
            return fail("no open order " + p.get("orderId"));
        }
        order.put("state", "cancelled");
        StandInServer.log("order " + p.get("orderId") + " cancelled: " + p.get("why"));
        return StandInServer.result(0, "order cancelled", null);
    }

    /** Diamonds of a user: prodCount of each paid order minus what the consumes spent. */
    private static int balance(String userId) {
        int balance = 0;
        for (Map<String, String> o : ORDERS.values()) {
            if (!userId.equals(o.get("userId"))) continue;
            if ("paid".equals(o.get("state"))) balance += Integer.parseInt(o.get("prodCount"));
            if ("consumed".equals(o.get("state"))) balance -= Integer.parseInt(o.get("consumeCoin"));
        }
        return balance;
    }

    private static Map<String, Object> pick(Map<String, String> from, String... keys) {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (String key : keys) fields.put(key, from.get(key));
        return fields;
    }
}
