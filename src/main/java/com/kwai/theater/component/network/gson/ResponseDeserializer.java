/*
 * Converts a server envelope into a RequestResponse whose body has the response's generic type
 * argument. It reads llsid, result and errorMsg with defaults of 0, 0 and null. It then takes data
 * in one of two ways: a non-empty string is decrypted through EncryptHelper and the plaintext is
 * parsed with Gsons.KWAI_GSON, and anything else is taken as the raw element. Finally it
 * deserializes that element through the caller's context, so adapters registered on the calling
 * Gson apply to the body.
 */
package com.kwai.theater.component.network.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.kwai.theater.component.network.RequestResponse;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;
import com.velbeno.utility.JsonUtils;
import com.velbeno.utility.TextUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ResponseDeserializer implements JsonDeserializer<RequestResponse> {
    private static final String KEY_CODE = "result";
    private static final String KEY_MESSAGE = "errorMsg";
    private static final String KEY_DATA = "data";
    private static final String KEY_LLSID = "llsid";
    private static final String KEY_EXTRA = "extraInfo";
    private static final String KEY_SERVER_TIME = "serverTm";

    @Override
    public RequestResponse deserialize(
            JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // The root must be a JSON object; an array or primitive root fails this cast with
        // ClassCastException.
        final JsonObject jsonObject = (JsonObject) json;
        final long llsid = JsonUtils.optLong(jsonObject, KEY_LLSID, 0L);
        final int code = JsonUtils.optInt(jsonObject, KEY_CODE, 0);
        final String errorMsg = JsonUtils.optString(jsonObject, KEY_MESSAGE, null);
        JsonElement data = null;
        String dataStrNeedToDecrypt = JsonUtils.optString(jsonObject, KEY_DATA, "");
        if (!TextUtils.isEmpty(dataStrNeedToDecrypt)) {
            String responseJsonData = EncryptHelper.getResponseData(dataStrNeedToDecrypt);
            data = Gsons.KWAI_GSON.fromJson(responseJsonData, JsonElement.class);
        } else {
            data = JsonUtils.optElement(jsonObject, KEY_DATA);
        }

        // typeOfT must be parameterized, for example RequestResponse<Book> gives dataType Book; a
        // raw RequestResponse fails this cast.
        Type dataType = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];
        // For RequestResponse<String>, the body is the whole envelope's JSON text rather than the
        // data field, so the decrypted data computed above goes unused.
        Object body =
                dataType == String.class
                        ? json.toString()
                        : context.deserialize(data, dataType);

        return new RequestResponse<>(body, code, errorMsg, llsid);
    }
}
