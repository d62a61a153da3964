/*
 * Turns a server reply string into a code, an info message and a typed data object. fromJson needs
 * the root to be an object holding a result object, reads code and info from it, and lets Gson map
 * that same object onto the data class. fromVoid builds a result without data from a given code
 * and info.
 */
package com.alritra.alonesdk.internal.data.server;

import com.alritra.alonesdk.internal.exception.AloneRuntimeError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/** A server reply {"result": {"code": 0, "info": "...", ...data fields}}; code 0 is success. */
public class Result<T> {
    // org.json objects inside the data (e.g. OrderInfo.chargeData) go through their JSON text
    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(JSONObject.class, new JsonDeserializer<JSONObject>() {
        @Override
        public JSONObject deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            // A JSON null or primitive where a JSONObject is expected becomes null rather than an
            // error.
            if (!json.isJsonObject()) return null;
            try {
                return new JSONObject(json.toString());
            } catch (JSONException e) {
                throw new JsonParseException(e);
            }
        }
    }).create();

    private int code;
    private String info;
    private T data;

    public static <T> Result<T> fromJson(String json, Class<T> clazz) {
        JsonElement root = JsonParser.parseString(json);
        // An array or primitive root, or a missing result member, leaves result null and ends in
        // the error below.
        JsonObject result = root.isJsonObject() ? root.getAsJsonObject().getAsJsonObject("result") : null;
        if (result == null) {
            throw new AloneRuntimeError("unexpected server reply : " + json);
        }
        Result<T> ret = new Result<>();
        ret.code = result.get("code").getAsInt();
        // A missing or null info becomes the empty string, so parsed results never return a null
        // getInfo.
        ret.info = result.has("info") && !result.get("info").isJsonNull() ? result.get("info").getAsString() : "";
        // Data fields sit beside code and info: {"result":{"code":0,"info":"ok","exist":1}} read
        // as CheckInfo gives data.exist 1 and isOk true.
        ret.data = clazz == Void.class ? null : GSON.fromJson(result, clazz);
        return ret;
    }

    public static Result<Void> fromVoid(int code, String info) {
        Result<Void> ret = new Result<>();
        ret.code = code;
        ret.info = info;
        return ret;
    }

    public boolean isOk() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public T getData() {
        return data;
    }
}
