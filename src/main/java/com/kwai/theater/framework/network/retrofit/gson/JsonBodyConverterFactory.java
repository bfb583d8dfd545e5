/*
 * Turns a Retrofit parameter marked @Json into a UTF-8 JSON request body that wraps the value
 * under one key. requestBodyConverter looks for the annotation. When it finds one, it pairs the
 * Gson adapter for the parameter type with the annotation's key in a RequestBodyConver, whose
 * convert Retrofit calls for each request.
 */
package com.kwai.theater.framework.network.retrofit.gson;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.network.retrofit.base.Json;
import com.velbeno.utility.CloseableUtil;

import com.google.gson.reflect.TypeToken;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonBodyConverterFactory extends Converter.Factory {
    /**
     * Declares UTF-8, matching the encoding of the writer used in convert.
     */
    public static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
    private Gson gson;

    private JsonBodyConverterFactory(@NonNull Gson gson) {
        if (PatchProxy.applyVoidOneRefs(gson, this, JsonBodyConverterFactory.class, "2")) {
            return;
        }
        this.gson = gson;
    }

    public static JsonBodyConverterFactory create(Gson gson) {
        Object result = PatchProxy.applyOneRefs(gson, null, JsonBodyConverterFactory.class, "1");
        if (result != PatchProxyResult.class) {
            return (JsonBodyConverterFactory) result;
        }
        return new JsonBodyConverterFactory(gson);
    }

    private Json getJsonAnnotation(Annotation[] annotations) {
        // Yields the first @Json among the parameter's annotations, or null when the array is null
        // or holds none.
        if (annotations == null) return null;
        for (Annotation annotation : annotations) {
            if (annotation instanceof Json) return (Json) annotation;
        }
        return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(@NonNull Type type, @NonNull Annotation[] parameterAnnotations, @NonNull Annotation[] methodAnnotations, @NonNull Retrofit retrofit) {
        Object result = PatchProxy.applyFourRefs(type, parameterAnnotations, methodAnnotations, retrofit, this, JsonBodyConverterFactory.class, "3");
        if (result != PatchProxyResult.class) {
            return (Converter) result;
        }
        Json json = getJsonAnnotation(parameterAnnotations);
        if (json != null) {
            @SuppressWarnings({"unchecked", "rawtypes"})
            TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
            return new RequestBodyConver<>(gson, adapter, json.value());
        }
        // Returning null lets Retrofit ask its other converter factories for this parameter.
        return null;
    }

    public static class RequestBodyConver<T> implements Converter<T, RequestBody> {
        public Gson gson;
        public TypeAdapter<T> adapter;
        /**
         * Name of the single outer JSON field the value is written under.
         */
        public String key;

        public RequestBodyConver(Gson gson, TypeAdapter<T> adapter, String key) {
            if (PatchProxy.applyVoidThreeRefs(gson, adapter, key, this, RequestBodyConver.class, "1")) {
                return;
            }
            this.gson = gson;
            this.adapter = adapter;
            this.key = key;
        }

        @Override
        public RequestBody convert(@NonNull T value) throws IOException {
            Object result = PatchProxy.applyOneRefs(value, this, RequestBodyConver.class, "2");
            if (result != PatchProxyResult.class) {
                return (RequestBody) result;
            }
            Buffer buffer = new Buffer();
            Writer writer = null;
            JsonWriter jsonWriter = null;
            try {
                writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
                // newJsonWriter applies this Gson instance's writer settings to the output.
                jsonWriter = gson.newJsonWriter(writer);
                // Example: key "user" and a value that serializes to {"id":1} give the body
                // {"user":{"id":1}}.
                jsonWriter.beginObject().name(key);
                adapter.write(jsonWriter, value);
                jsonWriter.endObject();
            } finally {
                // The writers are closed before the buffer is read, so the characters
                // OutputStreamWriter still holds are flushed into it; on failure the exception
                // still propagates after closing.
                CloseableUtil.closeQuietly(jsonWriter);
                CloseableUtil.closeQuietly(writer);
            }
            // readByteString drains the buffer into an immutable copy for the body.
            return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
        }
    }
}
