/*
 * Wraps another Gson TypeAdapterFactory so that each non-null object read for a GsonLifecycle type
 * gets afterDeserialize called after its fields are read. For other types, the wrapped factory's
 * adapter is returned as is, possibly null, which lets Gson keep searching. For GsonLifecycle
 * types, the wrapped factory's adapter is used; when that is null, Gson's next adapter after this
 * factory is used instead. Either one is put inside TypeAdapterWrapper, which writes unchanged and
 * runs the hook after reading.
 */
package com.velbeno.utility.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.IOException;

public class ForwardingGsonLifecycleFactory implements TypeAdapterFactory {
    /**
     * Never null after normal construction: a null argument leaves a factory that declines every
     * type.
     */
    private TypeAdapterFactory mTypeAdapterFactory;

    public ForwardingGsonLifecycleFactory(TypeAdapterFactory factory) {
        if (PatchProxy.applyVoidOneRefs(factory, this, ForwardingGsonLifecycleFactory.class, "1")) {
            return;
        }
        mTypeAdapterFactory = new TypeAdapterFactory() {
            @Override
            public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
                return null;
            }
        };
        if (factory != null) {
            mTypeAdapterFactory = factory;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Object result = PatchProxy.applyTwoRefs(gson, type, this, ForwardingGsonLifecycleFactory.class, "2");
        if (result != PatchProxyResult.class) {
            return (TypeAdapter<T>) result;
        }
        if (!GsonLifecycle.class.isAssignableFrom(type.getRawType())) {
            return mTypeAdapterFactory.create(gson, type);
        }
        TypeAdapter<T> typeAdapter = mTypeAdapterFactory.create(gson, type);
        if (typeAdapter == null) {
            // getDelegateAdapter skips this factory, so the lookup cannot return this same wrapper
            // again and recurse.
            typeAdapter = gson.getDelegateAdapter(this, type);
        }
        return new TypeAdapterWrapper<T>(typeAdapter);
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

        @SuppressWarnings("unchecked")
        @Override
        public T read(JsonReader in) throws IOException {
            Object result = PatchProxy.applyOneRefs(in, this, TypeAdapterWrapper.class, "3");
            if (result != PatchProxyResult.class) {
                return (T) result;
            }
            T value = mDelegate.read(in);
            // JSON null reads as null and gets no hook. The cast holds because create only wraps
            // types assignable to GsonLifecycle.
            if (value != null) {
                ((GsonLifecycle)value).afterDeserialize();
            }
            return value;
        }
    }
}
