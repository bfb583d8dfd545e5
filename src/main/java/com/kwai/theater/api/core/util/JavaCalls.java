package com.kwai.theater.api.core.util;

import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/** Reflection calls for this package's callers; a failure reaches the caller. */
public class JavaCalls {

    /**
     * Calls the static method of the class with this name whose parameters take the arguments
     * (a boxed argument fits a primitive parameter).
     */
    public static Object callStaticMethodOrThrow(Class<?> type, String methodName, Object... args) throws Exception {
        for (Method method : type.getDeclaredMethods()) {
            if (Modifier.isStatic(method.getModifiers()) && method.getName().equals(methodName)
                    && accepts(method.getParameterTypes(), args)) {
                method.setAccessible(true);
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + methodName);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < args.length; i++) {
            Class<?> type = types[i];
            if (type.isPrimitive()) {
                type = MethodType.methodType(type).wrap().returnType();
            }
            if (args[i] != null && !type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
