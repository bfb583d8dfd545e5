/*
 * Reads a JSON object into a flat HashMap keyed by field name. Primitive values become strings and
 * nested values stay as JsonElement.
 */
package com.kwai.theater.framework.network.retrofit.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MapDeserializer implements JsonDeserializer<Map> {

    @Override
    public Map deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Object result = PatchProxy.applyThreeRefs(json, typeOfT, context, this, MapDeserializer.class, "1");
        if (result != PatchProxyResult.class) {
            return (Map) result;
        }
        Map map = new HashMap<String, Object>();
        // Input that is not a JSON object makes getAsJsonObject throw IllegalStateException.
        JsonObject object = json.getAsJsonObject();
        Set<Map.Entry<String, JsonElement>> entrySet = object.entrySet();
        for (Map.Entry<String, JsonElement> entry : entrySet) {
            JsonElement value = entry.getValue();
            // Example: {"n":1,"b":true,"o":{}} maps n to "1", b to "true" and o to a JsonObject; a
            // JSON null is not a JsonPrimitive, so it stays as JsonNull.
            if (value instanceof JsonPrimitive) {
                map.put(entry.getKey(), ((JsonPrimitive) value).getAsString());
            } else {
                map.put(entry.getKey(), value);
            }
        }
        return map;
    }
}
