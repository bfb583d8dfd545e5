package injection;

import com.smile.gifshow.annotation.provider.v2.Accessor;

import sm.InjectAccessor;

/**
 * What a generated injector reads from the argument of its {@code inject}: the accessor of the
 * presenter's bind, by class.
 */
public final class InjectUtils {
    private InjectUtils() {
    }

    public static boolean hasObject(Object arg, Class<?> clazz) {
        return arg instanceof InjectAccessor && ((InjectAccessor) arg).getByClass(clazz) != null;
    }

    public static <T> T getObject(Object arg, Class<T> clazz) {
        if (!(arg instanceof InjectAccessor)) {
            return null;
        }
        Accessor accessor = ((InjectAccessor) arg).getByClass(clazz);
        return accessor == null ? null : (T) accessor.get();
    }

    public static boolean hasObject(Object arg, String key) {
        return arg instanceof InjectAccessor && ((InjectAccessor) arg).getByKey(key) != null;
    }

    public static Object getObject(Object arg, String key) {
        if (!(arg instanceof InjectAccessor)) {
            return null;
        }
        Accessor accessor = ((InjectAccessor) arg).getByKey(key);
        return accessor == null ? null : accessor.get();
    }
}
