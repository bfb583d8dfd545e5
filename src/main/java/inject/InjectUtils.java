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
}
