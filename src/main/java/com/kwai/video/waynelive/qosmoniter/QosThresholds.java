/*
 * Holds an enable flag plus low and high thresholds, defaulting to 10 and 15.
 */
package com.kwai.video.waynelive.qosmoniter;

public class QosThresholds {
  public boolean enabled;
  public int lowThreshold = 10;
  public int highThreshold = 15;
}
