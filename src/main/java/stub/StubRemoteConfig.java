/*
 * Answers every config lookup with fixed values and ignores keys and defaults; listener
 * registration is dropped, so no change callback ever fires.
 */
package stub;

import com.valreza.falcon.st.itf.adapter.intf.ConfigChangeListener;
import com.valreza.falcon.st.itf.adapter.intf.IRemoteConfig;

public class StubRemoteConfig implements IRemoteConfig {

    /**
     * Returns null even when a default is given, so callers do not get defaultValue back.
     */
    @Override
    public String getConfigValue(String key, String defaultValue) {
        return null;
    }

    @Override
    public <T> T getValueFromJson(String key, Class<T> clazz) {
        return null;
    }

    @Override
    public void registerKeyChangeListener(String key, boolean ever, ConfigChangeListener listener) {

    }

    @Override
    public void unregisterKeyChangeListener(String key, ConfigChangeListener listener) {

    }

    /**
     * Always true, whatever defaultValue is, so every boolean flag read here is on.
     */
    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return true;
    }

    @Override
    public long getCurrentVersion() {
        return 0;
    }

    @Override
    public boolean isUpdateToDate() {
        return false;
    }

    /**
     * Numeric getters return 0, not the supplied default.
     */
    @Override
    public double getDouble(String key, double defaultValue) {
        return 0;
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return 0;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return 0;
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return 0;
    }
}
