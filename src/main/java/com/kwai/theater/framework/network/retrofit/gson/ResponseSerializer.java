/*
 * Blocks writing a RequestResponse as JSON: unless PatchProxy supplies a result, serialize always
 * throws a RuntimeException, and KGson registers it for RequestResponse.
 */
package com.kwai.theater.framework.network.retrofit.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.lang.reflect.Type;

public class ResponseSerializer implements JsonSerializer {
    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        Object result = PatchProxy.applyThreeRefs(src, typeOfSrc, context, this, ResponseSerializer.class, "1");
        if (result != PatchProxyResult.class) {
            return (JsonElement) result;
        }
        throw new RuntimeException("Response can't to json");
    }
}
