/*
 * Deserializer for raw Map targets that copies a JSON object's top-level entries into a new
 * HashMap. Primitive values become strings, while nested objects, arrays and JSON null stay as
 * JsonElement values.
 */
package com.kwai.theater.component.network.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class MapDeserializer implements JsonDeserializer<Map> {
    @Override
    public Map deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Map mapNewMap = new HashMap<>();
        // getAsJsonObject throws IllegalStateException when the input is not an object. Example:
        // {"a":1,"b":true,"c":{}} maps a to "1", b to "true", and c to the JsonObject {}.
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
            JsonElement value = entry.getValue();
            if (value instanceof JsonPrimitive) {
                mapNewMap.put(entry.getKey(), ((JsonPrimitive) value).getAsString());
            } else {
                mapNewMap.put(entry.getKey(), value);
            }
        }
        return mapNewMap;
    }
}
