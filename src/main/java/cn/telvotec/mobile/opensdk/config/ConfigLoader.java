/*
 * Holds one shared Properties set read from the config.properties asset. loadConfig must succeed
 * before getProperty returns anything but an empty string, and it returns the same instance so
 * calls can chain.
 */
package cn.telvotec.mobile.opensdk.config;

import android.content.Context;

import cn.telvotec.mobile.opensdk.core.common.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigLoader {

	private static volatile ConfigLoader instance = null;
	
	private Properties properties;

	private Context context;
	
	private boolean loaded = false;

	private ConfigLoader(Context aContext) {
		context = aContext;
		properties = new Properties();
		loaded = false;
	}

	/**
	 * Lazily creates the instance with double-checked locking; only the first caller's context is
	 * kept.
	 */
	public static ConfigLoader getInstance(Context aContext) {
		if (null == instance) {
			synchronized (ConfigLoader.class) {
				if (null == instance) {
					instance = new ConfigLoader(aContext);
				}
			}
		}
		return instance;

	}

	public ConfigLoader loadConfig() {
		try {
			InputStream inputStream = context.getAssets().open("config.properties");
			// Loading again merges into the same Properties and overwrites matching keys.
			properties.load(inputStream);
			inputStream.close();
			loaded = true;
		} catch (IOException e) {
			Logger2.log("loadFile faild = " + e.toString());
			// A failed reload sets loaded back to false, which hides keys loaded earlier.
			loaded = false;
		}
		return this;
	}
	
	public String getProperty(String key) {
		if (!loaded) {
			return "";
		}
		// Once loaded, a missing key gives null rather than an empty string.
		return properties.getProperty(key);
	}

}
