/*
 * Builds the shared Gson instance for network JSON. RequestResponse is read by
 * ResponseDeserializer and written by ResponseSerializer. GsonLifecycle types get their
 * afterDeserialize callback, and enums go through EnumTypeAdapterFactory.
 */
package com.kwai.theater.framework.network.retrofit.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kwai.theater.framework.network.retrofit.core.RequestResponse;
import com.smile.gifmaker.mvps.utils.sync.AutoSyncHelper;

import exclusion.ExcludedClass;

public final class KGson {
    /**
     * NaN and infinities are written instead of rejected, and characters such as < and = are not
     * HTML-escaped.
     */
    public static final Gson KWAI_GSON = new GsonBuilder()
            .registerTypeAdapter(RequestResponse.class, new ResponseDeserializer())
            .registerTypeAdapter(RequestResponse.class, new ResponseSerializer())
            .registerTypeAdapterFactory(new GsonLifecycleTypeAdapterFactory())
            .registerTypeAdapterFactory(new EnumTypeAdapterFactory())
            .serializeSpecialFloatingPointValues().disableHtmlEscaping().setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return false;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    // Values and fields of these two classes are left out of both reading and
                    // writing; shouldSkipField keeps every other field.
                    return clazz == AutoSyncHelper.class || clazz == ExcludedClass.class;
                }
            })
            .create();
}
