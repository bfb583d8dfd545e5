/*
 * Builds shared Gson instances once, at class load, for reuse. RAW_GSON adds only enum handling,
 * special float output and unescaped HTML. KWAI_GSON and KWAI_GSON_INNER also route
 * RequestResponse through ResponseDeserializer and ResponseSerializer, run GsonLifecycle hooks and
 * skip AutoSyncHelper and ExcludedClass types; only KWAI_GSON sends CustomMsgModel through
 * CustomMsgJsonDeserializer. JS_GSON keeps Gson defaults apart from a MapDeserializer for Map.
 */
package com.kwai.theater.component.network.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kwai.theater.component.network.CustomMsgJsonDeserializer;
import com.kwai.theater.component.network.RequestResponse;
import com.kwai.theater.component.network.gson.converter.EnumTypeAdapterFactory;
import com.kwai.theater.component.network.gson.converter.GsonLifecycleTypeAdapterFactory;
import com.smile.gifmaker.mvps.utils.sync.AutoSyncHelper;

import java.util.Map;

import exclusion.ExcludedClass;

public final class Gsons {
    /**
     * Calling serializeSpecialFloatingPointValues twice has the same effect as calling it once:
     * NaN and Infinity are written instead of making serialization throw.
     */
    public static final Gson RAW_GSON = new GsonBuilder()
            .serializeSpecialFloatingPointValues()
            .registerTypeAdapterFactory(new EnumTypeAdapterFactory())
            .disableHtmlEscaping()
            .serializeSpecialFloatingPointValues()
            .create();

    /**
     * ResponseDeserializer calls KWAI_GSON again to parse decrypted data, so this instance is
     * reentered while it reads a RequestResponse.
     */
    public static final Gson KWAI_GSON =
            new GsonBuilder()
                    .registerTypeAdapter(RequestResponse.class, new ResponseDeserializer())
                    .registerTypeAdapter(RequestResponse.class, new ResponseSerializer())
                    .registerTypeAdapter(CustomMsgModel.class, new CustomMsgJsonDeserializer())
                    .registerTypeAdapterFactory(new GsonLifecycleTypeAdapterFactory())
                    .registerTypeAdapterFactory(new EnumTypeAdapterFactory())
                    .serializeSpecialFloatingPointValues()
                    .disableHtmlEscaping()
                    .setExclusionStrategies(
                            new ExclusionStrategy() {
                                @Override
                                public boolean shouldSkipField(FieldAttributes f) {
                                    return false;
                                }

                                // A skipped class drops every field of that type in both
                                // directions, and no field is skipped by its attributes alone.
                                @Override
                                public boolean shouldSkipClass(Class<?> clazz) {
                                    return clazz == AutoSyncHelper.class || clazz == ExcludedClass.class;
                                }
                            })
                    .create();
    /**
     * Same setup as KWAI_GSON except for the CustomMsgModel deserializer, so CustomMsgModel is
     * handled by Gson's default adapters here.
     */
    public static final Gson KWAI_GSON_INNER =
            new GsonBuilder()
                    .registerTypeAdapter(RequestResponse.class, new ResponseDeserializer())
                    .registerTypeAdapter(RequestResponse.class, new ResponseSerializer())
                    .registerTypeAdapterFactory(new GsonLifecycleTypeAdapterFactory())
                    .registerTypeAdapterFactory(new EnumTypeAdapterFactory())
                    .serializeSpecialFloatingPointValues()
                    .disableHtmlEscaping()
                    .setExclusionStrategies(
                            new ExclusionStrategy() {
                                @Override
                                public boolean shouldSkipField(FieldAttributes f) {
                                    return false;
                                }

                                @Override
                                public boolean shouldSkipClass(Class<?> clazz) {
                                    return clazz == AutoSyncHelper.class
                                            || clazz == ExcludedClass.class;
                                }
                            })
                    .create();
    /**
     * Apart from Map, it keeps Gson defaults, so it escapes HTML characters and throws on NaN or
     * Infinity when serializing.
     */
    public static final Gson JS_GSON =
            new GsonBuilder().registerTypeAdapter(Map.class, new MapDeserializer()).create();


}
