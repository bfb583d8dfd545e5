/*
 * Converts enum constants to and from their declared names, acting both as a deserialization
 * converter and as a JSON serializer for any enum type.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import java.lang.reflect.Type;

public class EnumTypeAdapter implements Converter, JsonConverter {

    @SuppressWarnings("unchecked")
    @Override
    public Object convert(Object object, Type type) throws Exception {
        // valueOf throws for a name that matches no constant, so an unknown name fails rather than
        // becoming null.
        return Enum.valueOf((Class<Enum>) type, object.toString());
    }

    @Override
    public Object serialize(Object object) throws Exception {
        Enum<?> e = (Enum<?>) object;
        return e.name();
    }

    @Override
    public boolean supports(Class<?> cls) {
        return Enum.class.isAssignableFrom(cls);
    }
}
