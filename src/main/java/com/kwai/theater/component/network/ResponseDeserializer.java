/*
 * Gson deserializer for DataEnvelope that chooses the payload class from the JSON object's numeric
 * "type" field. Only type 10002 has a mapping, and it decodes "data" as a NovelModel. Any other or
 * missing type yields an envelope with null data.
 */
package com.kwai.theater.component.network;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.kwai.theater.component.network.gson.DataEnvelope;
import com.kwai.theater.component.novel.model.NovelModel;
import com.velbeno.utility.JsonUtils;
import com.velbeno.utility.Log;

import java.lang.reflect.Type;

public class ResponseDeserializer implements JsonDeserializer<DataEnvelope> {
    @Override
    public DataEnvelope deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The cast assumes the element is a JSON object; an array or primitive throws
        // ClassCastException, which is outside the try block and so propagates.
        JsonObject asJsonObject = (JsonObject) json;
        int optInt = JsonUtils.optInt(asJsonObject, "type", -1);
        JsonElement optElement = JsonUtils.optElement(asJsonObject, "data");
        DataEnvelope dataEnvelope = null;
        try {
            // Example: {"type":10002,"data":{...}} fills data, while {"type":5} or a missing
            // "type" (default -1) leaves data null.
            if (optInt == 10002) {
                dataEnvelope = new DataEnvelope<>();
                if (optElement != null) {
                    dataEnvelope.data = context.deserialize(optElement, NovelModel.class);
                }
            } else {
                dataEnvelope = new DataEnvelope<>();
            }
        } catch (Exception e) {
            // The envelope is already assigned when payload decoding fails, so the caller gets it
            // with null data instead of an exception.
            Log.e("CustomJsonDeserializer", "deserialize->" + e);
        }
        return dataEnvelope;
    }
}
