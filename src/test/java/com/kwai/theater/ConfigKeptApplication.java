package com.kwai.theater;

import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Iterator;

import appserver.AppServer;

/**
 * The app of a later start, whose storage keeps the switches of the app server's config (its
 * appConfig section) from an earlier start. The home's pages follow the config snapshot that the
 * components take as they start (ConfigManagerSingle); a first start takes the server's values only
 * when the config answer comes before that, so a test of a page that the config turns on starts
 * with them kept, as every start after the first does.
 */
public class ConfigKeptApplication extends KSApplication {
    @Override
    public void onCreate() {
        JSONObject appConfig = AppServer.start().data().config.optJSONObject("appConfig");
        SharedPreferences.Editor items = getSharedPreferences("ksadsdk_config_items", MODE_PRIVATE).edit();
        for (Iterator<String> keys = appConfig.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = appConfig.opt(key);
            if (value instanceof Boolean) {
                items.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                items.putInt(key, (Integer) value);
            }
        }
        items.commit();
        super.onCreate();
    }
}
