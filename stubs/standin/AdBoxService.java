/*
 * Stand-in for the ad box server (api/adbox/*: providers, slot per ad unit, reward notice) and the
 * BI log server (api/bilog5/*: keeps what it receives), as parts of StandInServer. The ad box replies
 * at the top level and signals errors by an http error status, as the app reads it.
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
    /** The provider that init lists and load names; a test may set another name. */
    public static volatile String provider = PROVIDER;
    public static final String PANGOLIN_APP_ID = "5001121";
    /** Ad unit id -> Pangolin code id; a test may change it (an empty code id makes the Pangolin load fail). */
    public static final Map<String, String> SLOTS = new ConcurrentHashMap<>();
    /** Every BI log body received (api/bilog5/report and api/bilog5/text), in order. */
    public static final List<String> BI_LOGS = new CopyOnWriteArrayList<>();
    /** Every load request body received (api/adbox/load), in order. */
    public static final List<String> LOADS = new CopyOnWriteArrayList<>();
    /** Every reward notice body received (api/adbox/reward). */
    public static final List<String> REWARDS = new CopyOnWriteArrayList<>();
    /** When set, api/adbox/init fails, so the ad box fails to initialise. */
    public static volatile boolean failInit;
    /** While above zero, a BI log post fails and counts it down. */
    public static volatile int biFailures;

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
                throw new IllegalStateException("ad box unavailable");
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("provider", provider);
            entry.put("appKey", "");
            entry.put("params", Map.of("appId", PANGOLIN_APP_ID));
            return GSON.toJson(Map.of("providers", List.of(entry)));
        });
        // Request: {uuid, adid, slotId: <ad unit id>, initBad: [provider], loadBad: [provider]}
        // Reply read at the top level: {provider, params: {slotId: <code id>}}; errors give status 500
        StandInServer.route("api/adbox/load", (params, body) -> {
            LOADS.add(body);
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            String unit = request.get("slotId").getAsString();
            String codeId = SLOTS.get(unit);
            if (codeId == null) {
                throw new IllegalArgumentException("unknown ad unit " + unit);
            }
            if (listed(request, "initBad") || listed(request, "loadBad")) {
                throw new IllegalStateException("no provider left for " + unit);
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("provider", provider);
            reply.put("params", Map.of("slotId", codeId));
            return GSON.toJson(reply);
        });
        StandInServer.route("api/adbox/reward", (params, body) -> {
            REWARDS.add(body);
            return StandInServer.result(0, "ok", null);
        });
        StandInServer.Route bi = (params, body) -> {
            if (biFailures > 0) {
                biFailures--;
                throw new IllegalStateException("BI log server unavailable");
            }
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
        for (JsonElement name : request.getAsJsonArray(key)) {
            if (provider.equals(name.getAsString())) {
                return true;
            }
        }
        return false;
    }
}
