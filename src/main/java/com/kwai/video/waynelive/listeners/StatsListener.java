/*
 * Callback receiving a map of named integer statistics per report.
 */
package com.kwai.video.waynelive.listeners;

import java.util.Map;

public interface StatsListener {

  void onStats(Map<String, Integer> statMap);

}
