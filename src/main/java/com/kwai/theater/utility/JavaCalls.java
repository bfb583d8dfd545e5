package com.kwai.theater.utility;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reflection helpers: calls a method or reads a field by name; null when it can't be reached. */
public class JavaCalls {
    public static Object callMethod(Object target, String methodName, Object... args) {
        if (target == null) {
            return null;
        }
        Class<?> cls = target.getClass();
        while (cls != null) {
            for (Method method : cls.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length) {
                    try {
                        method.setAccessible(true);
                        return method.invoke(target, args);
                    } catch (Throwable t) {
                        return null;
                    }
                }
            }
            cls = cls.getSuperclass();
        }
        return null;
    }

    /** The value of a static field of the named class. */
    public static Object getField(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(null);
        } catch (Throwable t) {
            return null;
        }
    }
}
