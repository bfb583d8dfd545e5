/*
 * Holds render timing for one front-end bundle, keeping both absolute times and the offsets they
 * were computed from.
 */
package com.kuaishou.krn.model;

import java.util.Map;

/**
 * 前端页面的渲染信息
 */
public class PageRenderInfo {
    public String bundleId;
    public long t1Timestamp;
    public long t2Timestamp;
    public long t3Timestamp;
    public long t2;
    public long t3;
    public Map<String, Object> extra;

    public PageRenderInfo(String bundleId, long t1Timestamp, long t2Timestamp, long t3Timestamp,
                          long t2, long t3, Map<String, Object> extra) {
        this.bundleId = bundleId;
        this.t1Timestamp = t1Timestamp;
        this.t2Timestamp = t2Timestamp;
        this.t3Timestamp = t3Timestamp;
        this.t2 = t2;
        this.t3 = t3;
        this.extra = extra;
    }

    /**
     * Turns offsets from app start into absolute times: with appStartTimestamp 1000, t2Diff 250
     * and t3Diff 400, t2Timestamp is 1250 and t3Timestamp is 1400, while t2 and t3 keep 250 and
     * 400; t1 is stored as given, and bundleVersion goes into bundleId.
     */
    public static PageRenderInfo createPageRenderInfo(String bundleVersion,
                                                      long appStartTimestamp, long t1, long t2Diff,
                                                      long t3Diff, Map<String, Object> extra) {
        return new PageRenderInfo(bundleVersion, t1, appStartTimestamp + t2Diff,
                appStartTimestamp + t3Diff, t2Diff, t3Diff, extra);
    }

}
