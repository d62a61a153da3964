/*
 * Stand-in for the proxy that Realm's annotation processor generates for LocalLoginData, only in the
 * shape DataModulesMediator calls: the in-memory Realm stand-in stores the model class itself, so
 * these forward to it.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.alritra.alonesdk.internal.data.local.legacy.LocalLoginData;
import com.google.gson.Gson;

import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LocalLoginDataRealmProxy extends LocalLoginData implements RealmObjectProxy {

    LocalLoginDataRealmProxy(ColumnInfo columnInfo) {
    }

    /**
     * This stub returns a new empty Table and ignores the transaction, unlike the generated proxy,
     * which creates the class table and its columns in it.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        return new Table();
    }

    public static ColumnInfo validateTable(ImplicitTransaction transaction) {
        return new ColumnInfo();
    }

    public static List<String> getFieldNames() {
        List<String> names = new ArrayList<>();
        for (Field field : Realm.fields(LocalLoginData.class)) {
            names.add(field.getName());
        }
        return names;
    }

    public static String getTableName() {
        return "class_LocalLoginData";
    }

    public static LocalLoginData copyOrUpdate(Realm realm, LocalLoginData object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        return realm.copy(object, update);
    }

    public static LocalLoginData createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) {
        return realm.copy(new Gson().fromJson(json.toString(), LocalLoginData.class), update);
    }

    public static LocalLoginData createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        LocalLoginData data = new LocalLoginData();
        reader.beginObject();
        while (reader.hasNext()) {
            Field field = Realm.field(LocalLoginData.class, reader.nextName());
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                continue;
            }
            try {
                field.set(data, field.getType() == boolean.class ? (Object) reader.nextBoolean() : reader.nextString());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        reader.endObject();
        return realm.copy(data, false);
    }

    public static LocalLoginData createDetachedCopy(LocalLoginData object, int currentDepth, int maxDepth, Map<RealmObject, RealmObjectProxy.CacheData<RealmObject>> cache) {
        return Realm.detachedCopy(object, null);
    }
}
