/*
 * Turns a parsed JSON value into an object of a requested type by trying a fixed, ordered list of
 * converters against the type's raw class.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonDeserializer2 {

    public static List<Converter> ADAPTERS = new ArrayList<Converter>();

    static {
        // Order matters: the specific adapters come first, and the object adapter, which accepts
        // every class, comes last as the fallback.
        ADAPTERS.add(new StringTypeAdapter());
        ADAPTERS.add(new EnumTypeAdapter());
        ADAPTERS.add(new NumberTypeAdapter());
        ADAPTERS.add(new BooleanTypeAdapter());
        ADAPTERS.add(new CollectionTypeAdapter());
        ADAPTERS.add(new MapTypeAdapter());
        ADAPTERS.add(new ArrayTypeAdapter());
        ADAPTERS.add(new ObjectTypeAdapter());
    }

    @SuppressWarnings("unchecked")
    public static final <T> T deserialize(Object value, Type type) throws Exception {
        for (Converter adapter : ADAPTERS) {
            if (adapter.supports(SdkUtil.getRawClass(type))) {
                Object object = adapter.convert(value, type);
                // A null from a converter means it declined, so the next supporting converter is
                // tried. If all of them decline, null is returned.
                if (null != object) {
                    return (T) object;
                }
            }
        }
        return null;
    }
}
