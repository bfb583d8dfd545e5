/*
 * Lets Gson read and write enums by their @SerializedName names, with an optional @FallbackValue
 * constant for unknown input. create selects enum types and builds an EnumTypeAdapter. Its
 * constructor fills two lookup maps once by reflection, and read and write only consult those maps
 * afterwards.
 */
package com.kwai.theater.framework.network.retrofit.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonToken;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import com.google.gson.reflect.TypeToken;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class EnumTypeAdapterFactory implements TypeAdapterFactory {

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        // When PatchProxy returns anything other than the PatchProxyResult.class marker, that
        // object is returned and the body below is skipped; every method here opens with this
        // guard.
        Object result = PatchProxy.applyTwoRefs(gson, typeToken, this, EnumTypeAdapterFactory.class, "1");
        if (result != PatchProxyResult.class) {
            return (TypeAdapter) result;
        }
        Class<? super T> rawType = typeToken.getRawType();
        // Returning null leaves non-enum types, and the raw Enum class itself, to Gson's other
        // factories.
        if (!Enum.class.isAssignableFrom(rawType) || rawType == Enum.class) {
            return null;
        }
        // A constant declared with a body, as in A { void f() {} }, has an anonymous subclass as
        // its raw type, for which isEnum is false; its superclass is the enum itself.
        if (!rawType.isEnum()) {
            rawType = (Class<T>) rawType.getSuperclass();
        }
        return new EnumTypeAdapter(rawType);
    }

    public static final class EnumTypeAdapter<T extends Enum<T>> extends TypeAdapter<T> {
        // mappings between names and string values
        private Map<String, T> nameToConstant;
        /**
         * Used by write and holds only the primary name of each constant, never its alternates.
         */
        private Map<T, String> constantToName;
        private T mFallbackValue;

        public EnumTypeAdapter(Class<T> classOfT) {
            if (PatchProxy.applyVoidOneRefs(classOfT, this, EnumTypeAdapter.class, "1")) {
                return;
            }
            nameToConstant = new HashMap<String, T>();
            constantToName = new HashMap<T, String>();
            T enumFallbackValue = null;
            try {
                T[] constants = classOfT.getEnumConstants();
                for (T constant : constants) {
                    String name = constant.name();
                    SerializedName annotation = classOfT.getField(name).getAnnotation(SerializedName.class);
                    if (annotation != null) {
                        name = annotation.value();
                        // Alternates only serve reading. Puts run in declaration order, so a
                        // string used by two constants maps to the one put last.
                        for (String alternate : annotation.alternate()) {
                            nameToConstant.put(alternate, constant);
                        }
                    }
                    // fallback
                    FallbackValue fallbackAnnotation = classOfT.getField(constant.name()).getAnnotation(FallbackValue.class);
                    // Only the first annotated constant in declaration order becomes the fallback.
                    if (fallbackAnnotation != null && enumFallbackValue == null) {
                        enumFallbackValue = constant;
                    }

                    nameToConstant.put(name, constant);
                    constantToName.put(constant, name);
                }

                mFallbackValue = enumFallbackValue;

            } catch (NoSuchFieldException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public T read(JsonReader in) throws IOException {
            Object result = PatchProxy.applyOneRefs(in, this, EnumTypeAdapter.class, "2");
            if (result != PatchProxyResult.class) {
                return (T) result;
            }
            // A JSON null is consumed and then rejected, because the fallback covers unknown
            // strings only.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                throw new IOException("enum is null");
            } else {
                String jsonKey = in.nextString();
                T constant = nameToConstant.get(jsonKey);
                // Example: with A and @FallbackValue B, input "X" returns B; with no fallback it
                // throws. nextString also accepts a number token, so 1 is looked up as "1".
                if (constant == null) {
                    if (mFallbackValue == null) {
                        throw new IOException("enum is null, name " + jsonKey);
                    } else {
                        return mFallbackValue;
                    }
                }
                return constant;
            }
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            if (PatchProxy.applyVoidTwoRefs(out, value, this, EnumTypeAdapter.class, "3")) {
                return;
            }
            out.value(value == null ? null : constantToName.get(value));
        }
    }
}
