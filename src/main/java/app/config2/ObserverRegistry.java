/*
 * Has the shape of an observer registration call, but the body discards every argument, so nothing
 * is registered.
 */
package app.config2;

import java.lang.reflect.Type;

public final class ObserverRegistry {
    // Intentionally a no-op.
    public static void registerObserver(
            ConfigDelegate delegate,
            String key,
            Type type,
            Object defaultvalue,
            ConfigObserver observer
    ) {
    }
}
