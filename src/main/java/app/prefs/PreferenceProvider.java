/*
 * Contract for a preference backend: lookups by key with an optional int or String default, key
 * prefixing, and conversion of objects to strings and back.
 */
package app.prefs;

import java.lang.reflect.Type;

public interface PreferenceProvider {

    <D> D deserialize(String serialized, Type type);

    <T> T getPreferenceByName(String key);
    <T> T getPreferenceByName(String key, int defaultValue);
    <T> T getPreferenceByName(String key, String defaultValue);
    String getPreferenceKeyPrefix(String key);

    String serialize(Object obj);
}
