/*
 * Contract for resolving host names to ResolvedIP lists, with initialize choosing between two
 * implementations, plus hooks for lifecycle changes, feed hosts, JSON config and IP eviction.
 */
package com.velbeno.httpdns;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

import java.util.List;

public interface DnsResolver {
  public static enum Implementation {
    GODZILLA,
    AEGON;
  }

  void evictIp(String ipAddress);

  void initialize(Implementation implementation);

  void onBackground();

  void onForeground();

  void onHostsFromFeed(List<String> list);

  @NonNull
  List<ResolvedIP> resolveHost(String host);

  void updateConfig(JsonObject jsonObject);
}
