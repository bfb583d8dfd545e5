package com.velbeno.utility.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers: calls and fields by name, searched up the class hierarchy. Failures give
 * null (or do nothing) instead of throwing.
 */
public class JavaCalls {

    @SuppressWarnings("unchecked")
    public static <T> T callMethod(Object target, String methodName, Object... args) {
        if (target == null) {
            return null;
        }
        try {
            Method method = findMethod(target.getClass(), methodName, args);
            return method == null ? null : (T) method.invoke(target, args);
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T callStaticMethod(String className, String methodName, Object... args) {
        try {
            Method method = findMethod(Class.forName(className), methodName, args);
            return method == null ? null : (T) method.invoke(null, args);
        } catch (Throwable e) {
            return null;
        }
    }

    /** A static call with the parameter types given, for arguments that don't show them. */
    @SuppressWarnings("unchecked")
    public static <T> T callStaticMethod(String className, String methodName, Object[] args,
            Class<?>[] parameterTypes) {
        try {
            Method method = Class.forName(className).getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return (T) method.invoke(null, args);
        } catch (Throwable e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getField(Object target, String fieldName) {
        if (target == null) {
            return null;
        }
        try {
            Field field = findField(target.getClass(), fieldName);
            return field == null ? null : (T) field.get(target);
        } catch (Exception e) {
            return null;
        }
    }

    public static void setField(Object target, String fieldName, Object value) {
        if (target == null) {
            return;
        }
        try {
            Field field = findField(target.getClass(), fieldName);
            if (field != null) {
                field.set(target, value);
            }
        } catch (Exception ignored) {
            // the field stays as it was
        }
    }

    private static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    private static Method findMethod(Class<?> type, String name, Object[] args) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && matches(method.getParameterTypes(), args)) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        return null;
    }

    private static boolean matches(Class<?>[] types, Object[] args) {
        int count = args == null ? 0 : args.length;
        if (types.length != count) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            if (args[i] != null && !box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == byte.class) return Byte.class;
        if (type == short.class) return Short.class;
        return Character.class;
    }
}
