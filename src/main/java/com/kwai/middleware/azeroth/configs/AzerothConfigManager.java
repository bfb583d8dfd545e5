package com.kwai.middleware.azeroth.configs;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK configs that the middleware keeps by key (each a JSON text), and the listeners that
 * follow a key: {@link #updateConfig} stores a value and tells that key's listeners.
 */
public class AzerothConfigManager {

  public interface OnConfigChangeListener {
    void onConfigChanged(@Nullable String value);
  }

  private final Map<String, String> mConfigs = new ConcurrentHashMap<>();
  private final Map<String, List<OnConfigChangeListener>> mListeners = new ConcurrentHashMap<>();
  private final Gson mGson = new Gson();

  @Nullable
  public String getConfig(String key) {
    return key == null ? null : mConfigs.get(key);
  }

  /** The config of key parsed as typeOfT; null when there is none or it doesn't parse. */
  @Nullable
  public <T> T getConfig(String key, Type typeOfT) {
    String json = getConfig(key);
    if (json == null || json.isEmpty()) {
      return null;
    }
    if (typeOfT == String.class) {
      @SuppressWarnings("unchecked") T text = (T) json;
      return text;
    }
    try {
      return mGson.fromJson(json, typeOfT);
    } catch (RuntimeException e) {
      return null;
    }
  }

  public void addConfigChangeListener(String key, OnConfigChangeListener listener) {
    if (key == null || listener == null) {
      return;
    }
    List<OnConfigChangeListener> list = mListeners.get(key);
    if (list == null) {
      list = new CopyOnWriteArrayList<>();
      mListeners.put(key, list);
    }
    if (!list.contains(listener)) {
      list.add(listener);
    }
  }

  public void removeConfigChangeListener(String key, OnConfigChangeListener listener) {
    List<OnConfigChangeListener> list = key == null ? null : mListeners.get(key);
    if (list != null) {
      list.remove(listener);
    }
  }

  /** Stores value under key (null removes it) and tells the key's listeners when it changed. */
  public void updateConfig(String key, @Nullable String value) {
    if (key == null) {
      return;
    }
    String old = value == null ? mConfigs.remove(key) : mConfigs.put(key, value);
    if (old == null ? value == null : old.equals(value)) {
      return;
    }
    List<OnConfigChangeListener> list = mListeners.get(key);
    if (list != null) {
      for (OnConfigChangeListener listener : list) {
        listener.onConfigChanged(value);
      }
    }
  }
}
