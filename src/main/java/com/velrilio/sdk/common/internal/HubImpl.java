/*
 * Holds one shared map from a class key to the object registered for it: register stores or
 * replaces an entry, and getOrDefault returns it, or the caller's default when none is stored.
 */
package com.velrilio.sdk.common.internal;

import com.velrilio.sdk.common.registry.IHub;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HubImpl implements IHub {
  public static IHub getInstance() {
    return SingletonHolder.INSTANCE;
  }

  private final Map<Class<?>, Object> map = new ConcurrentHashMap<>();

  @Override
  @SuppressWarnings("unchecked") public <T> T getOrDefault(Class<T> clazz,
      T defaultValue) {
    if (map.containsKey(clazz)) {
      Object object = map.get(clazz);
      if (object != null) {
        return (T) object;
      }
    }
    return defaultValue;
  }

  /**
   * A later call with the same class replaces the earlier object.
   */
  @Override public <T> void register(Class<T> clazz, T impl) {
    map.put(clazz, impl);
  }

  private HubImpl() {
  }

  public static final class SingletonHolder {
    private static final HubImpl INSTANCE = new HubImpl();

    private SingletonHolder() {
    }
  }
}
