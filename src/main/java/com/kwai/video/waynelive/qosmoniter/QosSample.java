/*
 * One QoS sample: a count paired with a millisecond timestamp.
 */
package com.kwai.video.waynelive.qosmoniter;

public class QosSample {
    public int count;
    public long timestampMs;
}
