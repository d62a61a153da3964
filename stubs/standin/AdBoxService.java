/*
 * Stand-in for the ad box server (api/adbox/*: providers, slot per ad unit, reward notice) and the
 * BI log server (api/bilog5/*: keeps what it receives), as parts of StandInServer.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdBoxService {

    public static final String PROVIDER = "Pangolin";
    public static final String PANGOLIN_APP_ID = "5001121";
    /** Ad unit id -> Pangolin code id; a test may change it (an empty code id makes the Pangolin load fail). */
    public static final Map<String, String> SLOTS = new ConcurrentHashMap<>();
    /** Every BI log body received (api/bilog5/report and api/bilog5/text), in order. */
    public static final List<String> BI_LOGS = new CopyOnWriteArrayList<>();
    /** Every reward notice body received (api/adbox/reward). */
    public static final List<String> REWARDS = new CopyOnWriteArrayList<>();
    /** When set, api/adbox/init replies an error, so the ad box fails to initialise. */
    public static volatile boolean failInit;

    private static final Gson GSON = new Gson();

    static {
        SLOTS.put("rewardedVideo:021", "945000021");
        SLOTS.put("interstitial:018", "945000018");
        SLOTS.put("banner:012", "945000012");
    }

    public static void register() {
        // The app reads "providers" at the top level of the reply: [{provider, appKey, params: {appId}}]
        StandInServer.route("api/adbox/init", (params, body) -> {
            if (failInit) {
                return StandInServer.result(1, "ad box unavailable", null);
            }
            Map<String, Object> provider = new LinkedHashMap<>();
            provider.put("provider", PROVIDER);
            provider.put("appKey", "");
            provider.put("params", Map.of("appId", PANGOLIN_APP_ID));
            return GSON.toJson(Map.of("providers", List.of(provider)));
        });
        // Request: {uuid, adid, slotId: <ad unit id>, initBad: [provider], loadBad: [provider]}
        // Reply read at the top level: {provider, params: {slotId: <code id>}}
        StandInServer.route("api/adbox/load", (params, body) -> {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            String unit = request.get("slotId").getAsString();
            String codeId = SLOTS.get(unit);
            if (codeId == null) {
                return StandInServer.result(1, "unknown ad unit " + unit, null);
            }
            if (listed(request, "initBad") || listed(request, "loadBad")) {
                return StandInServer.result(2, "no provider left for " + unit, null);
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("provider", PROVIDER);
            reply.put("params", Map.of("slotId", codeId));
            return GSON.toJson(reply);
        });
        StandInServer.route("api/adbox/reward", (params, body) -> {
            REWARDS.add(body);
            return StandInServer.result(0, "ok", null);
        });
        StandInServer.Route bi = (params, body) -> {
            BI_LOGS.add(body);
            return StandInServer.result(0, "ok", null);
        };
        StandInServer.route("api/bilog5/report", bi);
        StandInServer.route("api/bilog5/text", bi);
    }

    private static boolean listed(JsonObject request, String key) {
        if (!request.has(key)) {
            return false;
        }
        for (JsonElement provider : request.getAsJsonArray(key)) {
            if (PROVIDER.equals(provider.getAsString())) {
                return true;
            }
        }
        return false;
    }
}
