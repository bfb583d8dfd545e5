/*
 * Typed key-value store. Each put method returns the store so writes can be chained, and put(Map)
 * writes many entries at once; getters come with and without a fallback value,
 * getIntegerWithDefault being the int form with a fallback.
 */
package platform;

import java.util.Map;

public interface Preferences {

	public Preferences putBoolean(String key, boolean val);

	public Preferences putInteger(String key, int val);

	public Preferences putLong(String key, long val);

	public Preferences putFloat(String key, float val);

	public Preferences putString(String key, String val);

	public Preferences put(Map<String, ?> vals);

	/**
	 * Interface methods are implicitly public, so this declaration without the modifier is as
	 * public as the rest.
	 */
	long getLong(String key, long defaultValue);

	public boolean getBoolean(String key);

	public int getInteger(String key);

	public int getIntegerWithDefault(String key, int defaultValue);

	public long getLong(String key);

	public float getFloat(String key);

	public String getString(String key);

	public boolean getBoolean(String key, boolean defaultValue);

	public float getFloat(String key, float defaultValue);

	public String getString(String key, String defaultValue);

	public Map<String, ?> get();

	public boolean contains(String key);

	public void clear();

	public void remove(String key);

	public void flush();
}
