/*
 * Static front that forwards every preference lookup, serialize and deserialize call to one shared
 * PreferenceProvider. Call setDelegate first, because each forwarder dereferences the static
 * delegate and throws NullPointerException while it is null.
 */
package app.prefs;

import java.lang.reflect.Type;

public class PreferenceAccess {

    private static PreferenceProvider delegate;

    public static <D> D deserialize(String serialized, Type type) {
        return delegate.deserialize(serialized, type);
    }

    public static <T> T getPreferenceByName(String key) {
        return delegate.getPreferenceByName(key);
    }

    public static <T> T getPreferenceByNameWithIndex(String key, int index) {
        return delegate.getPreferenceByName(key, index);
    }

    public static void setDelegate(PreferenceProvider delegate) {
        PreferenceAccess.delegate = delegate;
    }

    public static String serialize(Object param) {
        return delegate.serialize(param);
    }
}
