/*
 * Serializes enums as JSON strings. Each enum class gets an adapter that builds two lookup maps
 * once, in its constructor. Reading maps a string to a constant, accepting a SerializedName value
 * and its alternates, and returns the constant marked FallbackValue for unknown names. Writing
 * emits the primary name.
 */
package com.kwai.theater.component.network.gson.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.kwai.theater.component.network.FallbackValue;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class EnumTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        final Class<? super T> rawType = type.getRawType();
        // Enum.class itself is excluded because it has no constants to map.
        if (!Enum.class.isAssignableFrom(rawType) || rawType == Enum.class) {
            return null;
        }
        // A constant with its own body is an anonymous subclass whose isEnum() is false, so its
        // superclass is taken as the enum that declares the constants.
        final Class<? extends Enum<?>> enumType = (Class<? extends Enum<?>>) (rawType.isEnum() ? rawType : rawType.getSuperclass());
        return new EnumTypeAdapter(enumType);
    }


    public static final class EnumTypeAdapter<T extends Enum<T>> extends TypeAdapter<T> {
        public final Map<String, T> nameToConstant = new HashMap<>();
        public final Map<T, String> constantToName = new HashMap<>();
        public final T fallbackConstant;

        public EnumTypeAdapter(Class<T> classOfT) {
            T fallback = null;
            try {
                for (T constant : classOfT.getEnumConstants()) {
                    String name = constant.name();
                    // Each enum constant is a public static field named after the constant, so
                    // getField reaches its annotations; a missing field is turned into an
                    // AssertionError.
                    SerializedName annotation = classOfT.getField(name).getAnnotation(SerializedName.class);
                    if (annotation != null) {
                        name = annotation.value();
                        // Alternates are only added to the read map; constantToName keeps the
                        // primary name, so writing always uses value().
                        for (String alternate : annotation.alternate()) {
                            nameToConstant.put(alternate, constant);
                        }
                    }
                    FallbackValue fallbackValue = classOfT.getField(constant.name()).getAnnotation(FallbackValue.class);
                    // Only the first constant marked FallbackValue, in declaration order, becomes
                    // the fallback.
                    if (fallbackValue != null && fallback == null) {
                        fallback = constant;
                    }
                    // If a later constant uses the same name or alternate as an earlier one, it
                    // replaces the earlier entry in nameToConstant.
                    nameToConstant.put(name, constant);
                    constantToName.put(constant, name);
                }
            } catch (NoSuchFieldException e) {
                throw new AssertionError(e);
            }
            fallbackConstant = fallback;
        }

        @Override
        public T read(JsonReader reader) throws IOException {
            String name;
            // The null token is consumed and then rejected, so the fallback never applies to null:
            // with a fallback UNKNOWN, "foo" reads as UNKNOWN but null throws.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                throw new IOException("enum is null");
            } else {
                name = reader.nextString();
                T constant = nameToConstant.get(name);
                if (constant == null) {
                    if (fallbackConstant != null) {
                        return fallbackConstant;
                    }
                    throw new IOException("enum is null, name " + name);
                }
                return constant;
            }
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            // A null value is written as JSON null.
            out.value(value == null ? null : constantToName.get(value));
        }
    }
}
