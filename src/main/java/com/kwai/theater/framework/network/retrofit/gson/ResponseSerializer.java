package com.kwai.theater.framework.network.retrofit.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.lang.reflect.Type;

/**
 * Registered only so that serializing a response fails loudly.
 */
public class ResponseSerializer implements JsonSerializer {
    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        Object applyThreeRefs = PatchProxy.applyThreeRefs(src, typeOfSrc, context, this, ResponseSerializer.class, "1");
        if (applyThreeRefs != PatchProxyResult.class) {
            return (JsonElement) applyThreeRefs;
        }
        throw new RuntimeException("Response can't to json");
    }
}
