/*
 * Maps plain objects to and from JSON by reflection over their declared fields. It walks from the
 * concrete class up through each superclass until Object. Serialization produces a key-sorted map
 * of field name to serialized value. Deserialization creates a new instance and fills the fields
 * whose names appear in a JsonObject2.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class ObjectTypeAdapter implements Converter, JsonConverter {

    @Override
    public Object serialize(Object object) throws Exception {
        Map<Object, Object> jsonObject = new TreeMap<Object, Object>();
        Class<?> cls = object.getClass();
        java.lang.reflect.Field[] fields = cls.getDeclaredFields();
        // Walking up the superclasses includes inherited fields. If a subclass and a superclass
        // share a field name, the superclass value is put later and replaces the other.
        while (!cls.equals(Object.class)) {
            if (fields != null && fields.length > 0) {
                for (java.lang.reflect.Field field : fields) {
                    boolean flag = false;
                    Object value = null;
                    // Static fields and the outer-instance reference named this$0 are skipped.
                    // Null values never enter the map.
                    if (field != null && !"this$0".equals(field.getName())
                            && !java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                        flag = field.isAccessible();
                        field.setAccessible(true);
                        value = field.get(object);
                        if (value != null) {
                            field.setAccessible(flag);
                            // Each field value goes back through JsonSerializer, so nested
                            // objects, collections and enums are handled recursively.
                            value = JsonSerializer.serialize(value);
                        }
                    }
                    if (value != null) {
                        jsonObject.put(field.getName(), value);
                    }
                }
            }
            cls = cls.getSuperclass();
            fields = cls.getDeclaredFields();
        }
        return jsonObject;
    }

    @Override
    public Object convert(Object object, Type type) throws Exception {
        // Only a JsonObject2 is handled; for anything else null is returned, which the
        // deserializer treats as declining.
        if (!object.getClass().equals(JsonObject2.class)) {
            return null;
        }
        JsonObject2 jsonObject = (JsonObject2) object;
        Class<?> cls = (Class<?>) type;
        // newInstance needs an accessible no-argument constructor. The type must be a plain Class,
        // because a parameterized type fails the cast above.
        Object result = cls.newInstance();
        while (!cls.equals(Object.class)) {
            java.lang.reflect.Field[] fields = cls.getDeclaredFields();
            if (fields != null && fields.length > 0) {
                for (java.lang.reflect.Field field : fields) {
                    String nameString = field.getName();
                    Type genericType = field.getGenericType();
                    if (jsonObject.fields.containsKey(nameString)) {
                        field.setAccessible(true);
                        Object fieldValue = jsonObject.get(nameString);
                        // Each field's generic type is passed on, so typed lists and maps keep
                        // their element types. Fields absent from the JSON keep whatever value the
                        // constructor set.
                        field.set(result, JsonDeserializer2.deserialize(fieldValue, genericType));
                    }
                }
            }
            cls = cls.getSuperclass();
        }
        return result;
    }

    @Override
    public boolean supports(Class<?> cls) {
        // Accepting every class makes this the catch-all at the end of both adapter lists.
        return true;
    }
}
