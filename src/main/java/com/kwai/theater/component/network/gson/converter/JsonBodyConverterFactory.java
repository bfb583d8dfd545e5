/*
 * Retrofit converter factory that only handles request parameters annotated with Json. Such a
 * parameter is serialized with Gson, nested as the single field of a JSON object whose key is the
 * annotation's value, and sent as a JSON request body. For parameters without the annotation it
 * returns null, so Retrofit tries its next converter factory.
 */
package com.kwai.theater.component.network.gson.converter;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;
import com.kwai.theater.component.network.Json;
import com.kwai.theater.component.network.utils.NetworkConstants;
import com.velbeno.utility.CloseableUtil;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonBodyConverterFactory extends Converter.Factory {
    public final Gson gson;

    public JsonBodyConverterFactory(@NonNull Gson gson) {
        this.gson = gson;
    }

    public static JsonBodyConverterFactory create(Gson gson) {
        return new JsonBodyConverterFactory(gson);
    }

    /**
     * Returns the first Json annotation found, or null for a null or empty array.
     */
    public final Json findJsonAnnotation(Annotation[] annotations) {
        if (annotations != null && annotations.length != 0) {
            for (Annotation annotation : annotations) {
                if (annotation instanceof Json) {
                    return (Json) annotation;
                }
            }
        }
        return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(@NonNull Type type, @NonNull Annotation[] parameterAnnotations, @NonNull Annotation[] methodAnnotations, @NonNull Retrofit retrofit) {
        Json json = findJsonAnnotation(parameterAnnotations);
        if (json == null) {
            return null;
        }
        // The adapter is looked up once, when Retrofit builds the converter, and reused by that
        // converter for every call.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new RequestBodyConver(gson, adapter, json.value());
    }

    public static class RequestBodyConver<T> implements Converter<T, RequestBody> {
        public TypeAdapter<T> adapter;
        public Gson gson;
        public String key;

        public RequestBodyConver(Gson gson, TypeAdapter<T> adapter, String key) {
            this.gson = gson;
            this.adapter = adapter;
            this.key = key;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            okio.Buffer buffer = new okio.Buffer();
            OutputStreamWriter writer = null;
            JsonWriter jsonWriter = null;
            try {
                // Text is encoded with NetworkConstants.CHARSET into an in-memory okio buffer.
                writer = new OutputStreamWriter(buffer.outputStream(), NetworkConstants.CHARSET);
                jsonWriter = gson.newJsonWriter(writer);
                // With key "data" and a value that serializes to {"a":1}, the body becomes
                // {"data":{"a":1}}.
                jsonWriter.beginObject().name(key);
                adapter.write(jsonWriter, value);
                jsonWriter.endObject();
            } finally {
                // Closing flushes the writers' pending characters into the buffer, which is why
                // the buffer is read only after the finally block.
                CloseableUtil.closeQuietly(jsonWriter);
                CloseableUtil.closeQuietly(writer);
            }
            return RequestBody.create(NetworkConstants.MEDIA_TYPE_JSON, buffer.readByteString());
        }
    }
}
