/*
 * QoS monitor settings: off by default, interval 10 s and threshold 15 s.
 */
package com.kwai.video.waynelive.qosmoniter;

public class QosConfig {
    public boolean enabled;
    public int intervalSec = 10;
    public int thresholdSec = 15;
}
