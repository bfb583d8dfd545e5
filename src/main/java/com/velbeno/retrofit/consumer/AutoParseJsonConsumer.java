/*
 * Base for consumers that turn an incoming JsonObject into a typed value with Gson and pass it to
 * doAccept. The target type comes from the subclass's type argument. An optional key picks out a
 * single member of the object to parse instead of the whole object.
 */
package com.velbeno.retrofit.consumer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kwai.robust.PatchProxy;
import com.velbeno.utility.JsonUtils;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;

import com.velbeno.utility.function.Supplier;

public abstract class AutoParseJsonConsumer<T> implements Consumer<JsonObject> {

    @Nullable
    private String mJsonKey;
    @NonNull
    private Supplier<Gson> mGsonSupplier;
    @NonNull
    private Type mTypeOfT;

    public AutoParseJsonConsumer(@NonNull Supplier<Gson> gsonSupplier) {
        this(null, gsonSupplier);
    }

    public AutoParseJsonConsumer(String jsonKey, @NonNull Supplier<Gson> gsonSupplier) {
        if (PatchProxy.applyVoidTwoRefs(jsonKey, gsonSupplier, this, AutoParseJsonConsumer.class, "1")) {
            return;
        }
        mJsonKey = jsonKey;
        mGsonSupplier = gsonSupplier;
        // T is resolved against the concrete subclass, so the consumer must be created as a
        // subclass that fixes T. getRawType drops generic arguments, so with T = List<Foo> the
        // data parses as a plain List.
        mTypeOfT = new TypeToken<T>(getClass()) {
        }.getRawType();
    }

    @Override
    public final void accept(JsonObject jsonObject) throws Exception {
        if (PatchProxy.applyVoidOneRefs(jsonObject, this, AutoParseJsonConsumer.class, "2")) {
            return;
        }
        String jsonKey = mJsonKey;
        // With a key, only the member under that key is parsed; without one, the whole object is
        // parsed.
        JsonElement element = jsonKey != null ? JsonUtils.optElement(jsonObject, jsonKey) : jsonObject;
        // The Gson instance is fetched from the supplier on every call rather than being cached.
        doAccept(mGsonSupplier.get().fromJson(element, mTypeOfT));
    }

    public abstract void doAccept(T t) throws Exception;
}
