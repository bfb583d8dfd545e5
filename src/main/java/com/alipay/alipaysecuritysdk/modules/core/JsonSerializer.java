/*
 * Turns an object graph into JSON-ready values: names, numbers, maps and arrays. Each object goes
 * to the first serializer that supports its class and returns a non-null result. The object
 * adapter calls back into serialize for every field, which makes the process recursive.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class JsonSerializer {

    public static List<JsonConverter> SERIALIZERS = new ArrayList<JsonConverter>();

    static {
        // The object adapter accepts any class, so it must stay last. There is no collection
        // adapter here because collections are turned into arrays before the lookup.
        SERIALIZERS.add(new StringTypeAdapter());
        SERIALIZERS.add(new EnumTypeAdapter());
        SERIALIZERS.add(new NumberTypeAdapter());
        SERIALIZERS.add(new BooleanTypeAdapter());
        SERIALIZERS.add(new MapTypeAdapter());
        SERIALIZERS.add(new ArrayTypeAdapter());
        SERIALIZERS.add(new ObjectTypeAdapter());
    }

    public static Object serialize(Object obj) throws Exception {
        if (null == obj) {
            return null;
        }
        // A List or Set is serialized through its elements, as an array.
        if (obj instanceof Collection) {
            obj = ((Collection<?>) obj).toArray();
        }
        for (JsonConverter converter : SERIALIZERS) {
            if (converter.supports(obj.getClass())) {
                Object result = converter.serialize(obj);
                if (null != result) {
                    return result;
                }
            }
        }
        // Reached only when every supporting serializer returned null.
        throw new IllegalArgumentException("Unsupported Class : " + obj.getClass());
    }

}
