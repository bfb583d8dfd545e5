/*
 * Answers whether a class itself declares a method with a given name and parameter types. Each
 * answer, true or false, is kept in a static map keyed by a string built from the class name,
 * method name and parameter type names, so reflection runs once per key. The two render helpers
 * use this to check an object's runtime class for a no-argument onRenderFail or onRenderSuccess
 * method.
 */
package com.qq.e.comm.util;

import java.util.HashMap;
import java.util.Map;

public class ReflectUtil {

    /**
     * Holds negative answers as well as positive ones, so a missing method is not looked up again.
     */
    private static final Map<String, Boolean> methodCache = new HashMap<String, Boolean>();

    public static String buildMethodKey(Class<?> clazz, String methodName,
                                        Class<?>... args) {
        if (clazz == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // For example, String.class, "charAt", int.class gives the key
        // java.lang.String#charAt_int.
        sb.append(clazz.getName()).append("#").append(methodName);
        for (Class<?> t : args) {
            sb.append("_").append(t.getName());
        }
        return sb.toString();
    }

    public static boolean hasMethod(Class<?> clazz, String methodName,
                                    Class<?>... args) {
        String key = buildMethodKey(clazz, methodName, args);
        Boolean cache = methodCache.get(key);
        if (cache == null) {
            try {
                // getDeclaredMethod sees only methods declared on this class, not inherited ones.
                clazz.getDeclaredMethod(methodName, args);
                methodCache.put(key, Boolean.TRUE);
                return true;
            } catch (NoSuchMethodException e) {
                methodCache.put(key, Boolean.FALSE);
                return false;
            }
        }
        return Boolean.TRUE.equals(cache);
    }

    public static boolean hasOnRenderFail(Object object) {
        if (object == null) {
            return false;
        }
        return hasMethod(object.getClass(), "onRenderFail");
    }

    public static boolean hasOnRenderSuccess(Object object) {
        if (object == null) {
            return false;
        }
        return hasMethod(object.getClass(), "onRenderSuccess");
    }
}
