/*
 * Wraps Java reflection for field access, method calls and construction behind static helpers that
 * return null or false instead of throwing for the common checked failures. Stack traces are
 * printed, or a lazily built message is logged, only when the LogFactory debugger reports debug
 * mode. getFieldValue, the static field accessors, hasField and hasMethod climb the superclass
 * chain, while getField, getMethod, invokeMethod, invokeStaticMethod and newInstance look only at
 * the class given. The varargs overloads derive parameter types from the arguments through
 * toClass, which turns wrapper classes into primitives, then delegate to the overloads that take
 * explicit types.
 */
package com.velrilio.sdk.common.util;

import android.os.Build;

import com.velrilio.sdk.common.logger.LogFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ReflectionUtil {
    /**
     * Maps each primitive TYPE, void included, to its wrapper so isExtendClass can compare a
     * primitive with a reference type; it is filled once in the static block and read only there,
     * while getIfPrimitiveClass handles the wrapper-to-primitive direction.
     */
    private static final Map<Class<?>, Class<?>> PRIMITIVE_MAP = new HashMap();

    static {
        PRIMITIVE_MAP.put(Boolean.TYPE, Boolean.class);
        PRIMITIVE_MAP.put(Byte.TYPE, Byte.class);
        PRIMITIVE_MAP.put(Character.TYPE, Character.class);
        PRIMITIVE_MAP.put(Short.TYPE, Short.class);
        PRIMITIVE_MAP.put(Integer.TYPE, Integer.class);
        PRIMITIVE_MAP.put(Float.TYPE, Float.class);
        PRIMITIVE_MAP.put(Long.TYPE, Long.class);
        PRIMITIVE_MAP.put(Double.TYPE, Double.class);
        PRIMITIVE_MAP.put(Void.TYPE, Void.class);
    }

    private ReflectionUtil() {
    }

    /**
     * Only annotations declared directly on clazz are returned, so inherited ones are absent; the
     * list is fixed-size and backed by the array, so add or remove throws.
     */
    public static List<Annotation> getAllAnnotations(Class<?> clazz) {
        return Arrays.asList(clazz.getDeclaredAnnotations());
    }

    /**
     * Adds declared fields of the class and then each superclass up to Object, subclass first, so
     * a name hidden by a subclass field appears more than once; a null class yields an empty list.
     */
    public static List<Field> getAllFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        while (clazz != null) {
            fields.addAll(Arrays.asList(clazz.getDeclaredFields()));
            clazz = clazz.getSuperclass();
        }
        return fields;
    }

    /**
     * Same walk as getAllFields, so a method overridden in a subclass appears once per declaring
     * class, the subclass version first.
     */
    public static List<Method> getAllMethods(Class<?> clazz) {
        List<Method> methods = new ArrayList<>();
        while (clazz != null) {
            methods.addAll(Arrays.asList(clazz.getDeclaredMethods()));
            clazz = clazz.getSuperclass();
        }
        return methods;
    }

    /**
     * On API levels below 24 this returns null even when the annotation is present, since the
     * getDeclaredAnnotation call is skipped there; hasAnnotation has no such level check.
     */
    public static <T extends Annotation> T getAnnotation(Class<?> clazz, Class<T> annotationClass) {
        if (Build.VERSION.SDK_INT >= 24) {
            return clazz.getDeclaredAnnotation(annotationClass);
        }
        return null;
    }

    /**
     * The one-argument Class.forName also runs the class's static initializer; a missing class
     * gives null.
     */
    public static Class<?> getClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            if (LogFactory.getDebugger().isDebug()) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Only fields declared on clazz itself are found, not inherited ones, and any Throwable from
     * the lookup or from setAccessible results in null.
     */
    public static Field getField(Class<?> clazz, String fieldName) {
        if (clazz != null) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (Throwable th) {
                if (LogFactory.getDebugger().isDebug()) {
                    th.printStackTrace();
                }
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Searches the class and then each superclass for the field, so a private field declared on an
     * ancestor is still found. target must not be null or getClass throws.
     */
    public static Object getFieldValue(Object target, String fieldName) {
        Class cls = target.getClass();
        while (cls != null) {
            try {
                Field declaredField = cls.getDeclaredField(fieldName);
                declaredField.setAccessible(true);
                return declaredField.get(target);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                cls = cls.getSuperclass();
            }
        }
        if (LogFactory.getDebugger().isDebug()) {
            LogFactory.getDebugger().e(() -> {
                return "getFieldValue fail: " + target + "; " + fieldName;
            });
        }
        return null;
    }

    /**
     * Reverses boxing for the eight wrappers, e.g. Integer.class becomes int.class; any other
     * class, Void included, is returned unchanged.
     */
    private static Class<?> getIfPrimitiveClass(Class<?> clazz) {
        if (clazz == Boolean.class) {
            return Boolean.TYPE;
        }
        if (clazz == Byte.class) {
            return Byte.TYPE;
        }
        if (clazz == Character.class) {
            return Character.TYPE;
        }
        if (clazz == Short.class) {
            return Short.TYPE;
        }
        if (clazz == Integer.class) {
            return Integer.TYPE;
        }
        if (clazz == Float.class) {
            return Float.TYPE;
        }
        if (clazz == Long.class) {
            return Long.TYPE;
        }
        return clazz == Double.class ? Double.TYPE : clazz;
    }

    /**
     * Matches the exact parameter list among methods declared on clazz only, so an inherited
     * method gives null.
     */
    public static Method getMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        if (clazz != null) {
            try {
                Method declaredMethod = clazz.getDeclaredMethod(methodName, parameterTypes);
                declaredMethod.setAccessible(true);
                return declaredMethod;
            } catch (Throwable th) {
                if (LogFactory.getDebugger().isDebug()) {
                    th.printStackTrace();
                }
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Climbs superclasses like getFieldValue but reads with a null receiver, so fieldName must
     * name a static field; Field.get(null) on an instance field throws NullPointerException, which
     * this catch does not cover.
     */
    public static Object getStaticFieldValue(Class<?> clazz, String fieldName) {
        Class<?> cls = clazz;
        while (cls != null) {
            try {
                Field declaredField = cls.getDeclaredField(fieldName);
                declaredField.setAccessible(true);
                return declaredField.get(null);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                cls = cls.getSuperclass();
            }
        }
        if (LogFactory.getDebugger().isDebug()) {
            // The message is built inside the supplier, so the concatenation runs only in debug
            // mode; a null clazz skips the loop and is printed as "null".
            LogFactory.getDebugger().e(() -> {
                StringBuilder sb = new StringBuilder();
                sb.append("getStaticFieldValue fail: ");
                sb.append(clazz == null ? "null" : clazz);
                sb.append("; ");
                sb.append(fieldName);
                return sb.toString();
            });
        }
        return null;
    }

    public static boolean hasAnnotation(Class<?> clazz, Class<? extends Annotation> annotationClass) {
        return clazz.isAnnotationPresent(annotationClass);
    }

    /**
     * Only existence is tested, so no setAccessible call is made; the search runs from clazz up
     * through every superclass before returning false.
     */
    public static boolean hasField(Class<?> clazz, String fieldName) {
        Class<?> cls = clazz;
        while (cls != null) {
            try {
                cls.getDeclaredField(fieldName);
                return true;
            } catch (NoSuchFieldException e) {
                cls = cls.getSuperclass();
            }
        }
        if (LogFactory.getDebugger().isDebug()) {
            LogFactory.getDebugger().e(() -> {
                StringBuilder sb = new StringBuilder();
                sb.append("hasField fail: ");
                sb.append(clazz == null ? "null" : clazz);
                sb.append("; ");
                sb.append(fieldName);
                return sb.toString();
            });
        }
        return false;
    }

    /**
     * Climbs superclasses, so true here does not mean invokeMethod will find the method, because
     * that one searches only the target's own runtime class.
     */
    public static boolean hasMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        Class<?> cls = clazz;
        while (cls != null) {
            try {
                cls.getDeclaredMethod(methodName, parameterTypes);
                return true;
            } catch (NoSuchMethodException e) {
                cls = cls.getSuperclass();
            }
        }
        if (LogFactory.getDebugger().isDebug()) {
            LogFactory.getDebugger().e(() -> {
                StringBuilder sb = new StringBuilder();
                sb.append("hasMethod fail: ");
                sb.append(clazz == null ? "null" : clazz);
                sb.append("; ");
                sb.append(methodName);
                return sb.toString();
            });
        }
        return false;
    }

    /**
     * Parameter types come from the runtime classes of params, so passing 5 looks for an int
     * parameter and a method declared with Integer or Object is not matched; the explicit-types
     * overload covers those.
     */
    public static Object invokeMethod(Object target, String methodName, Object... params) {
        return invokeMethod(target, methodName, toClass(params), params);
    }

    /**
     * A class that cannot be loaded gives null here; failures after loading are handled by the
     * Class-typed overload.
     */
    public static Object invokeStaticMethod(String className, String methodName, Object... params) {
        try {
            return invokeStaticMethod(Class.forName(className), methodName, toClass(params), params);
        } catch (ClassNotFoundException e) {
            if (LogFactory.getDebugger().isDebug()) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * True only when dst is a strict supertype of src. (int, Number): src boxes to Integer, Number
     * is assignable from Integer and differs, so true. (int, Integer): src boxes to Integer,
     * equal, so false. A class against itself is false.
     */
    public static boolean isExtendClass(Class<?> srcClass, Class<?> dstClass) {
        if (srcClass == null || dstClass == null) {
            return false;
        }
        Class<?> src = srcClass;
        Class<?> dst = dstClass;
        // Boxing happens only when exactly one side is primitive, so two primitives are compared
        // as they are: distinct primitives are never assignable and equal ones fail the equals
        // check, so any pair of primitives yields false.
        if (srcClass.isPrimitive() && !dstClass.isPrimitive()) {
            src = PRIMITIVE_MAP.get(srcClass);
        }
        if (dstClass.isPrimitive() && !srcClass.isPrimitive()) {
            dst = PRIMITIVE_MAP.get(dstClass);
        }
        if (src == null || dst == null || !dst.isAssignableFrom(src) || dst.equals(src)) {
            return false;
        }
        return true;
    }

    /**
     * Uses the no-argument constructor, made accessible so a private one works too; an exception
     * thrown inside the constructor arrives wrapped in InvocationTargetException and becomes null.
     */
    public static <T> T newInstance(Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        try {
            Constructor<T> declaredConstructor = clazz.getDeclaredConstructor(new Class[0]);
            declaredConstructor.setAccessible(true);
            return declaredConstructor.newInstance(new Object[0]);
        } catch (InvocationTargetException e) {
            if (LogFactory.getDebugger().isDebug()) {
                e.printStackTrace();
            }
            return null;
        } catch (NoSuchMethodException e) {
            if (LogFactory.getDebugger().isDebug()) {
                e.printStackTrace();
            }
            return null;
        } catch (IllegalAccessException e) {
            if (LogFactory.getDebugger().isDebug()) {
                e.printStackTrace();
            }
            return null;
        } catch (InstantiationException e) {
            if (LogFactory.getDebugger().isDebug()) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * target must be non-null. A value of the wrong type makes Field.set throw
     * IllegalArgumentException, which reaches the caller, while a field not found anywhere up the
     * chain only logs in debug mode and returns with no signal.
     */
    public static void setFieldValue(Object target, String fieldName, Object value) {
        Class cls = target.getClass();
        while (cls != null) {
            try {
                Field declaredField = cls.getDeclaredField(fieldName);
                declaredField.setAccessible(true);
                declaredField.set(target, value);
                return;
            } catch (NoSuchFieldException | IllegalAccessException e) {
                cls = cls.getSuperclass();
            }
        }
        if (LogFactory.getDebugger().isDebug()) {
            LogFactory.getDebugger().e(() -> {
                StringBuilder sb = new StringBuilder();
                sb.append("setFieldValue fail: ");
                sb.append(target);
                sb.append("; ");
                sb.append(fieldName);
                sb.append("; ");
                sb.append(value == null ? "null" : value);
                return sb.toString();
            });
        }
    }

    /**
     * Writes with a null receiver, so fieldName must name a static field; not finding it anywhere
     * up the chain is silent outside debug mode.
     */
    public static void setStaticFieldValue(Class<?> clazz, String fieldName, Object value) {
        Class<?> cls = clazz;
        while (cls != null) {
            try {
                Field declaredField = cls.getDeclaredField(fieldName);
                declaredField.setAccessible(true);
                declaredField.set(null, value);
                return;
            } catch (NoSuchFieldException | IllegalAccessException e) {
                cls = cls.getSuperclass();
            }
        }
        if (LogFactory.getDebugger().isDebug()) {
            LogFactory.getDebugger().e(() -> {
                StringBuilder sb = new StringBuilder();
                sb.append("setStaticFieldValue fail: ");
                sb.append(clazz == null ? "null" : clazz);
                sb.append("; ");
                sb.append(fieldName);
                sb.append("; ");
                sb.append(value == null ? "null" : value);
                return sb.toString();
            });
        }
    }

    /**
     * A null array gives null, which getDeclaredMethod and getDeclaredConstructor treat as an
     * empty parameter list. Every element must be non-null because its getClass is read; for (5,
     * "a") the result is {int.class, String.class}.
     */
    private static Class<?>[] toClass(Object... params) {
        if (params == null) {
            return null;
        }
        Class<?>[] classes = new Class[params.length];
        for (int i = 0; i < params.length; i++) {
            classes[i] = getIfPrimitiveClass(params[i].getClass());
        }
        return classes;
    }

    /**
     * Returns null for a null target or empty methodName, and also when the method returns null,
     * is void, or throws, so callers cannot tell these apart. methodName must not be null, and
     * only methods declared on the runtime class of target are searched.
     */
    public static Object invokeMethod(Object target, String methodName, Class<?>[] parameterTypes, Object... params) {
        if (target == null || methodName.isEmpty()) {
            return null;
        }
        try {
            Method declaredMethod = target.getClass().getDeclaredMethod(methodName, parameterTypes);
            declaredMethod.setAccessible(true);
            return declaredMethod.invoke(target, params);
        } catch (InvocationTargetException e) {
            if (LogFactory.getDebugger().isDebug()) {
                e.printStackTrace();
            }
            return null;
        } catch (NoSuchMethodException e) {
            if (LogFactory.getDebugger().isDebug()) {
                e.printStackTrace();
            }
            return null;
        } catch (IllegalAccessException e) {
            if (LogFactory.getDebugger().isDebug()) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Passing false loads the class through classLoader without running its static initializer,
     * unlike the one-argument getClass.
     */
    public static Class<?> getClass(String name, ClassLoader classLoader) {
        try {
            return Class.forName(name, false, classLoader);
        } catch (ClassNotFoundException e) {
            if (LogFactory.getDebugger().isDebug()) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Derives types with toClass, under the same wrapper-to-primitive rule as invokeMethod, then
     * delegates.
     */
    public static Object invokeStaticMethod(Class<?> clazz, String methodName, Object... params) {
        return invokeStaticMethod(clazz, methodName, toClass(params), params);
    }

    /**
     * Invokes with a null receiver, so the method must be static; only methods declared on clazz
     * itself are searched, and a null clazz or empty methodName returns null at once.
     */
    public static Object invokeStaticMethod(Class<?> clazz, String methodName, Class<?>[] parameterTypes, Object... params) {
        if (clazz == null || methodName.isEmpty()) {
            return null;
        }
        try {
            Method declaredMethod = clazz.getDeclaredMethod(methodName, parameterTypes);
            declaredMethod.setAccessible(true);
            return declaredMethod.invoke(null, params);
        } catch (InvocationTargetException e) {
            if (LogFactory.getDebugger().isDebug()) {
                e.printStackTrace();
            }
            return null;
        } catch (NoSuchMethodException e) {
            if (LogFactory.getDebugger().isDebug()) {
                e.printStackTrace();
            }
            return null;
        } catch (IllegalAccessException e) {
            if (LogFactory.getDebugger().isDebug()) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Constructor parameter types are derived by toClass, so an Integer argument looks for a
     * constructor taking int, and one declared with Integer is not found.
     */
    public static <T> T newInstance(Class<T> clazz, Object... params) {
        return newInstance(clazz, toClass(params), params);
    }

    /**
     * Like the no-argument newInstance, but only the four checked reflection exceptions are
     * caught; unchecked ones, such as IllegalArgumentException for mismatched arguments, reach the
     * caller.
     */
    public static <T> T newInstance(Class<T> clazz, Class<?>[] parameterTypes, Object... params) {
        if (clazz == null) {
            return null;
        }
        try {
            Constructor<T> declaredConstructor = clazz.getDeclaredConstructor(parameterTypes);
            declaredConstructor.setAccessible(true);
            return declaredConstructor.newInstance(params);
        } catch (InvocationTargetException e) {
            if (LogFactory.getDebugger().isDebug()) {
                e.printStackTrace();
            }
            return null;
        } catch (NoSuchMethodException e) {
            if (LogFactory.getDebugger().isDebug()) {
                e.printStackTrace();
            }
            return null;
        } catch (IllegalAccessException e) {
            if (LogFactory.getDebugger().isDebug()) {
                e.printStackTrace();
            }
            return null;
        } catch (InstantiationException e) {
            if (LogFactory.getDebugger().isDebug()) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
