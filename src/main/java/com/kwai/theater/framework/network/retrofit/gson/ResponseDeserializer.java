/*
 * Reads the server's response envelope into a RequestResponse. It takes the code, message and
 * llsid from the top level and decrypts the data field when it arrives as a string. It then
 * deserializes the data into the response's type argument.
 */
package com.kwai.theater.framework.network.retrofit.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;
import com.kwai.theater.framework.network.retrofit.core.RequestResponse;
import com.velbeno.utility.JsonUtils;
import com.velbeno.utility.TextUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ResponseDeserializer implements JsonDeserializer<RequestResponse<?>> {

    private static final String KEY_CODE = "result";
    private static final String KEY_MESSAGE = "errorMsg";
    private static final String KEY_DATA = "data";
    private static final String KEY_EXTRA = "extraInfo";

    private static final String KEY_LLSID = "llsid";
    private static final String KEY_SERVER_TIME = "serverTm";

    @Override
    public RequestResponse<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Object result = PatchProxy.applyThreeRefs(json, typeOfT, context, this, ResponseDeserializer.class, "1");
        if (result != PatchProxyResult.class) {
            return (RequestResponse) result;
        }
        // The cast requires a JSON object, and anything else throws ClassCastException.
        JsonObject jsonObject = (JsonObject) json;
        // Missing keys get the defaults passed here: 0 for llsid and code, null for the message,
        // empty text for data.
        long llsid = JsonUtils.optLong(jsonObject, KEY_LLSID, 0);
        int code = JsonUtils.optInt(jsonObject, KEY_CODE, 0);
        String msg = JsonUtils.optString(jsonObject, KEY_MESSAGE, null);
        String encryStr = JsonUtils.optString(jsonObject, KEY_DATA, "");
        JsonElement element = null;
        // A non-empty string in data is treated as an encrypted payload, which EncryptHelper
        // decrypts before the plain text is parsed as JSON.
        if (!TextUtils.isEmpty(encryStr)) {
            String decryptStr = EncryptHelper.getResponseData(encryStr);
            element = KGson.KWAI_GSON.fromJson(decryptStr, JsonElement.class);
        } else {
            // 如果是直接返回的内容,直接取出来
            element = JsonUtils.optElement(jsonObject, KEY_DATA);
        }

        Object data = null;
        // typeOfT must be parameterized: for RequestResponse<UserInfo> this is UserInfo, while a
        // raw RequestResponse throws ClassCastException.
        Type subType = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];
        if (subType == String.class) {
            // For String, the whole response text becomes the data, envelope included, not only
            // the data field.
            data = json.toString();
        } else {
            data = context.deserialize(element, subType);
        }
        return new RequestResponse<>(data, code, msg, llsid);
    }
}
