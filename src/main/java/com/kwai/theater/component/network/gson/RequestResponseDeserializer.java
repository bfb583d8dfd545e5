/*
 * Decodes the API envelope into a NetworkResponse. It reads llsid, the result code and errorMsg,
 * obtains the payload element, and deserializes that element to the response's type argument. A
 * non-empty string "data" goes through decryption and is re-parsed with the shared Gson; otherwise
 * the "data" element is used as is.
 */
package com.kwai.theater.component.network.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.kwai.theater.component.network.NetworkResponse;
import com.kwai.theater.framework.network.core.encrypt.DataDecryptor;
import com.velbeno.utility.JsonUtils;
import com.velbeno.utility.TextUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class RequestResponseDeserializer implements JsonDeserializer<NetworkResponse> {
    @Override
    public NetworkResponse deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        JsonElement dataElement;
        Object data;
        JsonObject asJsonObject = (JsonObject) jsonElement;
        // Missing fields default to llsid 0, result 0 and a null message.
        long llsid = JsonUtils.optLong(asJsonObject, "llsid", 0L);
        int result = JsonUtils.optInt(asJsonObject, "result", 0);
        String errorMsg = JsonUtils.optString(asJsonObject, "errorMsg", null);
        String encryptedData = JsonUtils.optString(asJsonObject, "data", "");
        if (TextUtils.isEmpty(encryptedData)) {
            dataElement = JsonUtils.optElement(asJsonObject, "data");
        } else {
            // A non-empty "data" string carries an encrypted JSON payload.
            dataElement = GsonProvider.gson.fromJson(DataDecryptor.decrypt(encryptedData), JsonElement.class);
        }
        // The target type must be parameterized, such as NetworkResponse<Foo>; a raw
        // NetworkResponse makes this cast throw ClassCastException.
        Type dataType = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (dataType == String.class) {
            // A String payload receives the whole response JSON.
            data = jsonElement.toString();
        } else {
            // Decoding goes through the context, so the adapters registered on the calling Gson
            // apply to the payload type.
            data = jsonDeserializationContext.deserialize(dataElement, dataType);
        }
        return new NetworkResponse<>(data, result, errorMsg, llsid);
    }
}
