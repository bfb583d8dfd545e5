/*
 * Process-wide holder for the active ConfigProvider and a per-key registry of ConfigMarker
 * listeners, reached through a holder-class singleton that is created when first requested.
 */
package com.kwai.video.waynelive.extend.config;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An utility to manage {@link ConfigProvider} and provide
 * a way of listening config change
 */
public class LiveConfigManager {
  /**
   * Each key maps to a plain ArrayList, so reading or appending to a list has to hold this map's
   * lock, as addListener does.
   */
  public final Map<String, List<ConfigMarker>> listenersByKey = new ConcurrentHashMap<>();

  public ConfigProvider provider;

  public static LiveConfigManager getInstance() {
    return InstanceHolder.getInstance();
  }

  public void addListener(String key, ConfigMarker listener) {
    if (listener == null) {
      return;
    }

    // Locking makes the get-then-put atomic, so two first listeners for one key cannot each create
    // a list and lose one; duplicate listeners are kept.
    synchronized (listenersByKey) {
      List<ConfigMarker> list = listenersByKey.get(key);
      if (list == null) {
        list = new ArrayList<>(1);
        listenersByKey.put(key, list);
      }

      list.add(listener);
    }
  }

  public ConfigProvider getProvider() {
    return provider;
  }

  /**
   * Replaces any earlier provider; ExtendLivePlayerInitModule calls this during init.
   */
  public void setProvider(@NonNull ConfigProvider provider) {
    this.provider = provider;
  }

  public static final class InstanceHolder {

    public static final LiveConfigManager INSTANCE = new LiveConfigManager();

    public static LiveConfigManager getInstance() {
      return INSTANCE;
    }

  }
}
