/*
 * Holds the shared Gson instance, built once in the static initializer. It routes NetworkResponse
 * through RequestResponseDeserializer and DataEnvelope through ResponseDeserializer, and applies
 * the after-deserialize and enum adapter factories. It also keeps NaN and infinity serializable,
 * turns off HTML escaping, and skips AutoSyncHelper and ExcludedType classes entirely.
 */
package com.kwai.theater.component.network.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kwai.theater.component.network.NetworkResponse;
import com.kwai.theater.component.network.gson.converter.AfterDeserializeTypeAdapterFactory;
import com.kwai.theater.component.network.gson.converter.EnumTypeAdapterFactory;
import com.smile.gifmaker.mvps.utils.sync.AutoSyncHelper;
import excluded.ExcludedType;

import java.util.Map;

public final class GsonProvider {
    public static final Gson gson;

    static {
        new GsonBuilder().serializeSpecialFloatingPointValues().registerTypeAdapterFactory(new EnumTypeAdapterFactory()).disableHtmlEscaping().serializeSpecialFloatingPointValues().create();
        // NetworkResponse gets both a deserializer and a serializer. Gson combines them, so
        // parsing goes through RequestResponseDeserializer and writing reaches ResponseSerializer,
        // which throws.
        gson = new GsonBuilder().registerTypeAdapter(NetworkResponse.class, new RequestResponseDeserializer()).registerTypeAdapter(NetworkResponse.class, new ResponseSerializer()).registerTypeAdapter(DataEnvelope.class, new com.kwai.theater.component.network.ResponseDeserializer()).registerTypeAdapterFactory(new AfterDeserializeTypeAdapterFactory()).registerTypeAdapterFactory(new EnumTypeAdapterFactory()).serializeSpecialFloatingPointValues().disableHtmlEscaping().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipClass(Class<?> cls) {
                // Exclusion strategies set this way apply to both reading and writing, so fields
                // of these types are neither filled nor emitted.
                return cls == AutoSyncHelper.class || cls == ExcludedType.class;
            }

            @Override
            public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                // No per-field exclusion; only the class check above removes anything.
                return false;
            }
        }).create();
        new GsonBuilder().registerTypeAdapter(NetworkResponse.class, new RequestResponseDeserializer()).registerTypeAdapter(NetworkResponse.class, new ResponseSerializer()).registerTypeAdapterFactory(new AfterDeserializeTypeAdapterFactory()).registerTypeAdapterFactory(new EnumTypeAdapterFactory()).serializeSpecialFloatingPointValues().disableHtmlEscaping().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipClass(Class<?> cls) {
                return cls == AutoSyncHelper.class || cls == ExcludedType.class;
            }

            @Override
            public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                return false;
            }
        }).create();
        new GsonBuilder().registerTypeAdapter(Map.class, new MapDeserializer()).create();
    }
}
