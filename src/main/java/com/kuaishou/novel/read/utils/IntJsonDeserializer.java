/*
 * Gson deserializer that yields an Integer only for JSON number primitives and null for every
 * other element, so non-numeric input produces null rather than an exception from this method.
 */
package com.kuaishou.novel.read.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IntJsonDeserializer implements JsonDeserializer<Integer> {
    @Override // com.google.gson.JsonDeserializer
    @Nullable
    public Integer deserialize(@NotNull JsonElement json, @Nullable Type type, @Nullable JsonDeserializationContext jsonDeserializationContext) {
        Object result = PatchProxy.applyThreeRefs(json, type, jsonDeserializationContext, this, IntJsonDeserializer.class, "1");
        if (result != PatchProxyResult.class) {
            return (Integer) result;
        }
        Intrinsics.checkNotNullParameter(json, "json");
        // Strings, booleans, JSON null, objects and arrays all come back as null, even a quoted
        // "5".
        if (json.isJsonPrimitive()) {
            JsonPrimitive asJsonPrimitive = json.getAsJsonPrimitive();
            if (asJsonPrimitive.isNumber()) {
                // intValue drops any fraction, so 3.9 becomes 3.
                return Integer.valueOf(asJsonPrimitive.getAsNumber().intValue());
            }
            return null;
        }
        return null;
    }
}
