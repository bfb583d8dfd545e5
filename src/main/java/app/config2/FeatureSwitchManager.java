package app.config2;

import java.lang.reflect.Type;

import logging.AppLogger;

/**
 * Single entry point for switch lookups. Every read falls back to the caller's default while no
 * ConfigDelegate is set.
 */
public class FeatureSwitchManager {
    public static final class Holder {
        private static final FeatureSwitchManager INSTANCE = new FeatureSwitchManager();

        public static FeatureSwitchManager get() {
            return INSTANCE;
        }
    }

    public static FeatureSwitchManager getInstance() {
        return Holder.get();
    }

    private ConfigDelegate delegate;

    /** The switch source that every read goes to (KRN's ReactSwitchManagerImpl, set at KRN's start). */
    public void setSwitchManager(ConfigDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Without a delegate the observer is silently dropped and never called.
     */
    public <T> void addObserver(String key, Type type, T defaultValue, ConfigObserver<T> observer) {
        if (delegate != null) {
            delegate.addObserver(key, type, defaultValue, observer);
        }
    }

    /**
     * Logs a missing delegate under "ReactSwitchManager".
     */
    public boolean getBooleanByIndex(int key, String subKey, boolean defaultValue) {
        if (delegate == null) {
            AppLogger.log("ReactNative", "ReactSwitchManager has no delegate when fetching " + subKey);
            return defaultValue;
        }
        return delegate.getBoolean(key, subKey, defaultValue);
    }

    public boolean getBooleanWithGroup(String group, String key, boolean defaultValue) {
        return getValueWithGroup(group, key, boolean.class, defaultValue);
    }

    /**
     * A null group means the ungrouped lookup.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return getBooleanWithGroup(null, key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return getLongWithGroup(null, key, defaultValue);
    }

    public long getLongWithGroup(String group, String key, long defaultValue) {
        return getValueWithGroup(group, key, long.class, defaultValue);
    }

    /**
     * The default is returned as is, without a type check, whenever the delegate is null.
     */
    public <T> T getValueWithGroup(String group, String key, Type type, T defaultValue) {
        if (delegate == null) {
            AppLogger.log("ReactNative", "ReactSwitchManager has no delegate when fetching " + key);
            return defaultValue;
        }
        return delegate.getValue(group, key, type, defaultValue);
    }

    public  <T> T getValue(String subKey, Type type, T defaultValue) {
        return getValueWithGroup(null, subKey, type, defaultValue);
    }

    /**
     * Setting the delegate immediately runs initAll, so flags read before this call hold their
     * built-in defaults.
     */
    public void setDelegate(ConfigDelegate delegate) {
        this.delegate = delegate;

        FeatureFlagInitializer.getInstance().initAll();
    }
}
