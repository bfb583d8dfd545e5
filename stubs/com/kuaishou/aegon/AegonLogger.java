package com.kuaishou.aegon;

/**
 * Stand-in for the network engine's statistics listener. The stand-in engine makes no connections of
 * its own, so it never reports to one.
 */
public interface AegonLogger {
  void onConnectionStats(String connectionStatsJsonStr);

  void onRequestFinished(AegonRequestFinishedInfo requestStat);
}
