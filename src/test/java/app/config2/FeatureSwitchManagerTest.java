package app.config2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeatureSwitchManagerTest {

    /** The host's switch config as a map, keeping the observers it is handed. */
    static class MapDelegate implements ConfigDelegate {
        final Map<String, Object> values = new HashMap<>();
        final Map<String, ConfigObserver<Object>> observers = new HashMap<>();

        @Override
        public boolean getBoolean(int key, @NonNull String group, boolean defaultValue) {
            return defaultValue;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> T getValue(String group, String key, Type type, T defaultValue) {
            return values.containsKey(key) ? (T) values.get(key) : defaultValue;
        }

        @Override
        public JsonElement getJsonElement(String group, String key, JsonElement defaultJson) {
            return defaultJson;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> void addObserver(String key, Type type, T defaultValue, ConfigObserver<T> observer) {
            observers.put(key, (ConfigObserver<Object>) observer);
        }
    }

    @After
    public void tearDown() {
        FeatureSwitchManager.getInstance().setDelegate(null);
    }

    @Test
    public void delegateSwitchesReachTheFeatureFlags() {
        MapDelegate delegate = new MapDelegate();
        delegate.values.put("KDSEnableJSQueueMonitor", true);

        FeatureSwitchManager.getInstance().setDelegate(delegate);
        assertTrue(ReactFeatureFlags.jsQueueMonitorEnabled);
        assertTrue(ReactFeatureFlags.packageOrderFixEnabled);

        delegate.observers.get("KDSEnableJSQueueMonitor").onChanged(false);
        assertFalse(ReactFeatureFlags.jsQueueMonitorEnabled);
    }
}
