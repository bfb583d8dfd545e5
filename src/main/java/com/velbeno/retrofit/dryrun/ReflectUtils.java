/*
 * Calls a public method by name on an object through reflection. It returns a default when the
 * object is null or when the lookup or the call fails. Parameter types for the lookup come from
 * the runtime classes of the arguments, with boxed primitives mapped back to their primitive
 * types.
 */
package com.velbeno.retrofit.dryrun;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.lang.reflect.Method;

public class ReflectUtils {
    public static <T> T callMethodIfExist(Object threadContext, String methodName, T defaultVal, Object... params) {
        Object result = PatchProxy.applyFourRefs(threadContext, methodName, defaultVal, params, null, ReflectUtils.class, "1");
        if (result != PatchProxyResult.class) {
            return (T) result;
        }
        if (threadContext == null) {
            return defaultVal;
        }

        // Passing 5 gives Integer, which is mapped to int, so only a method declared with an int
        // parameter matches; one declared with Integer or Object is not found.
        Class[] classes = new Class[params.length];
        for (int i = 0; i < params.length; i++) {
            classes[i] = getBaseClass(params[i].getClass());
        }

        try {
            // getMethod searches public methods, including inherited ones.
            Method method = threadContext.getClass().getMethod(methodName, classes);
            return (T) method.invoke(threadContext, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultVal;
    }

    /**
     * Maps each of the eight wrapper classes to its primitive type and returns every other class
     * unchanged.
     */
    private static Class<?> getBaseClass(Class<?> clz) {
        if (clz == Integer.class) {
            return Integer.TYPE;
        }

        if (clz == Byte.class) {
            return Byte.TYPE;
        }

        if (clz == Short.class) {
            return Short.TYPE;
        }

        if (clz == Long.class) {
            return Long.TYPE;
        }

        if (clz == Float.class) {
            return Float.TYPE;
        }

        if (clz == Double.class) {
            return Double.TYPE;
        }

        if (clz == Boolean.class) {
            return Boolean.TYPE;
        }

        if (clz == Character.class) {
            return Character.TYPE;
        }

        return clz;
    }
}
