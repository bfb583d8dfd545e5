package inject;

/**
 * What a generated injector reads from the accessor of a bind, under these names; the same as
 * {@link injection.InjectUtils}.
 */
public final class InjectUtils {
    private InjectUtils() {
    }

    public static boolean contains(Object arg, Class<?> clazz) {
        return injection.InjectUtils.hasObject(arg, clazz);
    }

    public static <T> T get(Object arg, Class<T> clazz) {
        return injection.InjectUtils.getObject(arg, clazz);
    }

    /**
     * Whether the bind's accessor holds an object under this key.
     */
    public static boolean contains(Object arg, String key) {
        return injection.InjectUtils.hasObject(arg, key);
    }

    /**
     * The object the bind's accessor holds under this key, or null.
     */
    public static Object get(Object arg, String key) {
        return injection.InjectUtils.getObject(arg, key);
    }
}
