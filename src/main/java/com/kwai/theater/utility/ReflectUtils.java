package com.kwai.theater.utility;

/** Reflection helpers under the names a second set of view helpers uses; see {@link JavaCalls}. */
public class ReflectUtils {
    public static Object callMethod(Object target, String methodName, Object... args) {
        return JavaCalls.callMethod(target, methodName, args);
    }

    public static Object getStaticFieldValue(String className, String fieldName) {
        return JavaCalls.getField(className, fieldName);
    }
}
