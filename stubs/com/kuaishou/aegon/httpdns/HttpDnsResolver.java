package com.kuaishou.aegon.httpdns;

import android.os.SystemClock;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the network engine's HTTP DNS resolver (the engine is native; no registry serves it).
 * Hosts are resolved through the system resolver, each answer kept for the configured time to live,
 * and every resolution is reported to the logger that was set.
 */
public final class HttpDnsResolver {
  private static final long DEFAULT_TTL_MS = 60_000L;
  private static volatile ResolveLogger sLogger;

  private HttpDnsResolver() {}

  public interface ResolveLogger {
    void onResolveFinish(ResolveFinishedInfo info);
  }

  public static void setLogger(ResolveLogger logger) {
    sLogger = logger;
  }

  /** The server-side resolve config only tunes the native resolver; the system resolver has none. */
  public static void updateConfig(String configJson) {}

  /** Priorities order the native resolver's prefetching; the system resolver resolves on demand. */
  public static void increasePriority(List<String> hosts) {}

  public static List<ResolvedIP> resolve(String host) {
    long start = SystemClock.elapsedRealtime();
    ResolveFinishedInfo info = new ResolveFinishedInfo();
    info.host = host;
    info.ttl = DEFAULT_TTL_MS;
    List<ResolvedIP> result = new ArrayList<>();
    try {
      long expiredDate = System.currentTimeMillis() + DEFAULT_TTL_MS;
      for (InetAddress address : InetAddress.getAllByName(host)) {
        ResolvedIP ip = new ResolvedIP(host, address.getHostAddress(), "local", 0L, expiredDate);
        ip.mTtl = DEFAULT_TTL_MS;
        result.add(ip);
      }
      info.success = !result.isEmpty();
    } catch (UnknownHostException | SecurityException e) {
      info.errorMessage = e.getMessage();
    }
    info.localResults = result;
    info.localCostMs = SystemClock.elapsedRealtime() - start;
    info.totalCostMs = info.localCostMs;
    ResolveLogger logger = sLogger;
    if (logger != null) {
      logger.onResolveFinish(info);
    }
    return result;
  }
}
