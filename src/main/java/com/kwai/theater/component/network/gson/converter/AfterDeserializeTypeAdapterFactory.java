/*
 * Wraps the adapter Gson would otherwise use for any type implementing PostDeserializable, so that
 * each non-null value read from JSON has afterDeserialize() called on it before it is returned.
 * Writing passes straight to the wrapped adapter. The factory only takes effect once it is
 * registered with the Gson instance.
 */
package com.kwai.theater.component.network.gson.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.kwai.theater.component.network.gson.PostDeserializable;

import java.io.IOException;

/**
 * 如果 model 需要在反序列化后做一些初始化工作, 通过实现 PostDeserializable 接口, 将会在反序列化后自动调用 afterDeserialize()
 */
public class AfterDeserializeTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<T> rawType = (Class<T>) type.getRawType();
        // Returning null tells Gson this factory does not handle the type, so Gson asks its other
        // factories.
        if (!PostDeserializable.class.isAssignableFrom(rawType)) {
            return null;
        }
        // getDelegateAdapter skips this factory when looking up the adapter, so the wrapper never
        // wraps itself and cannot recurse.
        TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new AfterDeserializeTypeAdapter(delegate);
    }


    public static class AfterDeserializeTypeAdapter<T> extends TypeAdapter<T> {

        public TypeAdapter<T> delegate;

        @SuppressWarnings("unchecked")
        public AfterDeserializeTypeAdapter(TypeAdapter<T> delegate) {
            super();
            this.delegate = delegate;
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            delegate.write(out, value);
        }

        @Override
        public T read(JsonReader reader) throws IOException {
            T result = delegate.read(reader);
            // A JSON null reads as a null result, and the hook is skipped for it.
            if (result != null) {
                ((PostDeserializable) result).afterDeserialize();
            }
            return result;
        }
    }
}
