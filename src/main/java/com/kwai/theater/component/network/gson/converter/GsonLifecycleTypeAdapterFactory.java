/*
 * Wraps Gson's normal adapter for any GsonLifecycle type so that each object read through it has
 * afterDeserialize called before being returned. For other types, create returns null, which tells
 * Gson to try later factories. For lifecycle types, it asks for the delegate after this factory,
 * which avoids looping back to itself. Writing passes straight through.
 */
package com.kwai.theater.component.network.gson.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.kwai.theater.component.network.gson.GsonLifecycle;

import java.io.IOException;

public class GsonLifecycleTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<?> clazz = type.getRawType();
        if (!GsonLifecycle.class.isAssignableFrom(clazz)) {
            return null;
        }

        TypeAdapter delegate = gson.getDelegateAdapter(this, type);

        return new TypeAdapterWrapper(delegate);
    }

    public static class TypeAdapterWrapper<T> extends TypeAdapter<T> {

        private TypeAdapter<T> mDelegate;

        public TypeAdapterWrapper(TypeAdapter<T> mDelegate) {
            this.mDelegate = mDelegate;
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            mDelegate.write(out, value);
        }

        @Override
        public T read(JsonReader in) throws IOException {
            T out = mDelegate.read(in);
            // A JSON null reads as null, and there is then no object to call the hook on.
            if (out != null) {
                ((GsonLifecycle) out).afterDeserialize();
            }
            return out;
        }
    }
}
