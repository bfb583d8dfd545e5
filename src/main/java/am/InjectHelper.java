package am;

import com.smile.gifshow.annotation.inject.Reference;
import com.smile.gifshow.annotation.provider.v2.Accessor;

import sm.InjectAccessor;

/**
 * Reads what a presenter injects from the accessor of its bind: by key or by class; the plain
 * forms throw when nothing is bound, the optional ones answer null (primitives: their zero).
 */
public final class InjectHelper {
    private InjectHelper() {
    }

    public static <T> T injectByKey(String key, InjectAccessor accessor) {
        return (T) require(byKey(key, accessor), key).get();
    }

    public static <T> T injectByClass(Class<?> clazz, InjectAccessor accessor) {
        return (T) require(byClass(clazz, accessor), clazz.getName()).get();
    }

    public static <T> T injectOptionalByKey(String key, InjectAccessor accessor) {
        Accessor found = byKey(key, accessor);
        return found == null ? null : (T) found.get();
    }

    public static <T> T injectOptionalByClass(Class<?> clazz, InjectAccessor accessor) {
        Accessor found = byClass(clazz, accessor);
        return found == null ? null : (T) found.get();
    }

    public static <T> T injectOptionalPrimitiveByKey(String key, InjectAccessor accessor, Class<T> clazz) {
        Accessor found = byKey(key, accessor);
        Object value = found == null ? null : found.get();
        return value == null ? zero(clazz) : (T) value;
    }

    public static <T> T injectOptionalPrimitiveByClass(Class<T> clazz, InjectAccessor accessor) {
        Accessor found = byClass(clazz, accessor);
        Object value = found == null ? null : found.get();
        return value == null ? zero(clazz) : (T) value;
    }

    public static <T> Reference<T> injectOptionalRef(String key, InjectAccessor accessor) {
        return byKey(key, accessor);
    }

    public static <T> Reference<T> injectRef(String key, InjectAccessor accessor) {
        return require(byKey(key, accessor), key);
    }

    private static Accessor byKey(String key, InjectAccessor accessor) {
        return accessor == null ? null : accessor.getByKey(key);
    }

    private static Accessor byClass(Class<?> clazz, InjectAccessor accessor) {
        return accessor == null ? null : accessor.getByClass(clazz);
    }

    private static Accessor require(Accessor found, String name) {
        if (found == null) {
            throw new IllegalArgumentException("nothing to inject for " + name);
        }
        return found;
    }

    private static <T> T zero(Class<T> clazz) {
        Object value = null;
        if (clazz == Boolean.class || clazz == boolean.class) {
            value = false;
        } else if (clazz == Integer.class || clazz == int.class) {
            value = 0;
        } else if (clazz == Long.class || clazz == long.class) {
            value = 0L;
        } else if (clazz == Float.class || clazz == float.class) {
            value = 0f;
        } else if (clazz == Double.class || clazz == double.class) {
            value = 0d;
        } else if (clazz == Short.class || clazz == short.class) {
            value = (short) 0;
        } else if (clazz == Byte.class || clazz == byte.class) {
            value = (byte) 0;
        } else if (clazz == Character.class || clazz == char.class) {
            value = (char) 0;
        }
        return (T) value;
    }
}
