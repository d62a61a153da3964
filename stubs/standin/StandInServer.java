/*
 * Stand-in for the servers the app talks to (account, billing, ad box, BI log): one JDK HTTP
 * server on loopback. Each part registers its paths with route(); replies use the envelope
 * {"result": {"code": 0, "info": "...", ...}} that the app parses.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInServer {

    public static final int PORT = 18080;

    public interface Route {
        /** Returns the reply body for a request; params holds the query and form fields. */
        String handle(Map<String, String> params, String body) throws Exception;
    }

    private static final Gson GSON = new Gson();
    private static final Map<String, Route> ROUTES = new LinkedHashMap<>();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) return;
        AccountService.register();
        AdBoxService.register();
        BillingService.register();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] reply;
            int status = 200;
            try (InputStream in = exchange.getRequestBody()) {
                String body = read(in);
                Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.contains("form-urlencoded")) params.putAll(parse(body));
                Route route = ROUTES.get(path.replaceAll("^/+", ""));
                if (route == null) {
                    status = 404;
                    reply = "not found".getBytes(StandardCharsets.UTF_8);
                } else {
                    reply = route.handle(params, body).getBytes(StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                status = 500;
                reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
            log(exchange.getRequestMethod() + " " + path + " -> " + status);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        log("listening on 127.0.0.1:" + PORT);
    }

    public static void route(String path, Route route) {
        ROUTES.put(path, route);
    }

    /** The envelope the app parses: {"result": {"code": code, "info": info, ...fields}}. */
    public static String result(int code, String info, Map<String, ?> fields) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("info", info);
        if (fields != null) result.putAll(fields);
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("result", result);
        return GSON.toJson(envelope);
    }

    static String fail(String info) {
        return result(1, info, null);
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static void log(String line) {
        System.out.println("[server] " + line);
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
