package com.velbeno.routerconfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velbeno.retrofit.idc.models.Host;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The hosts of each route and the one in use. A switch away from the host in use moves to the
 * next host of the route (after the last, the first again).
 */
public final class RouterProvider {

  /**
   * The setting {@code theater.route.<route name>} names a host of this machine (host:port) that
   * the route uses in place of its own hosts.
   */
  public static final String ROUTE_HOST_SETTING = "theater.route.";

  private static final RouterProvider INSTANCE = new RouterProvider();

  private final Map<String, List<Host>> mHosts = new HashMap<>();
  private final Map<String, Integer> mCurrent = new HashMap<>();

  private RouterProvider() {
  }

  public static RouterProvider get() {
    return INSTANCE;
  }

  synchronized void setHosts(@NonNull String name, @NonNull List<Host> hosts) {
    mHosts.put(name, new ArrayList<>(hosts));
    mCurrent.put(name, 0);
  }

  @Nullable
  public synchronized Host getHost(@NonNull String name) {
    String setting = System.getProperty(ROUTE_HOST_SETTING + name);
    if (setting != null && !setting.isEmpty()) {
      return new Host(setting);
    }
    List<Host> hosts = mHosts.get(name);
    if (hosts == null || hosts.isEmpty()) {
      return null;
    }
    return hosts.get(mCurrent.get(name));
  }

  /**
   * Switches the route away from the given host when it is the one in use; returns 1 when another
   * host is now in use, else 0.
   */
  public synchronized int switchHost(@NonNull String name, @NonNull Host host) {
    List<Host> hosts = mHosts.get(name);
    if (hosts == null || hosts.size() < 2) {
      return 0;
    }
    int current = mCurrent.get(name);
    if (!hosts.get(current).equals(host)) {
      return 0;
    }
    mCurrent.put(name, (current + 1) % hosts.size());
    return 1;
  }
}
