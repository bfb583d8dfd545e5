/*
 * Calls afterDeserialize on every GsonLifecycle object that Gson reads. create wraps the adapter
 * Gson would otherwise use for such a type. The wrapper writes straight through and, on read,
 * calls the hook only after the delegate has built the whole object.
 */
package com.kwai.theater.framework.network.retrofit.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import com.google.gson.reflect.TypeToken;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class GsonLifecycleTypeAdapterFactory implements TypeAdapterFactory {
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Object result = PatchProxy.applyTwoRefs(gson, type, this, GsonLifecycleTypeAdapterFactory.class, "1");
        if (result != PatchProxyResult.class) {
            return (TypeAdapter) result;
        }
        // Other types return null, so Gson tries its remaining factories.
        if (!GsonLifecycle.class.isAssignableFrom(type.getRawType())) return null;
        // getDelegateAdapter skips this factory, so the delegate is the next matching adapter
        // rather than another wrapper, which would recurse.
        TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapterWrapper<T>(delegate);
    }

    public static class TypeAdapterWrapper<T> extends TypeAdapter<T> {
        private TypeAdapter<T> mDelegate;

        public TypeAdapterWrapper(TypeAdapter<T> delegate) {
            if (PatchProxy.applyVoidOneRefs(delegate, this, TypeAdapterWrapper.class, "1")) {
                return;
            }
            mDelegate = delegate;
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            if (PatchProxy.applyVoidTwoRefs(out, value, this, TypeAdapterWrapper.class, "2")) {
                return;
            }
            mDelegate.write(out, value);
        }

        @Override
        public T read(JsonReader in) throws IOException {
            Object result = PatchProxy.applyOneRefs(in, this, TypeAdapterWrapper.class, "3");
            if (result != PatchProxyResult.class) {
                return (T) result;
            }
            T value = mDelegate.read(in);
            // A JSON null reads as null and gets no callback.
            if (value != null) {
                ((GsonLifecycle) value).afterDeserialize();
            }
            return value;
        }
    }
}
