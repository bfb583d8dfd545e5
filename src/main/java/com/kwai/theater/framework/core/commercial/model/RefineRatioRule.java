package com.kwai.theater.framework.core.commercial.model;

import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * One sampling rule of an event's config: the log lines it matches (versions, product, tag,
 * business, type, category and custom message values; an empty field matches all), the ratio it
 * samples them at, per event (device_mode 0) or per device (1), and the share of sampled
 * performance lines turned into error lines.
 */
public class RefineRatioRule implements Serializable {
    private static final long serialVersionUID = 1L;

    public String minVersion;
    public String maxVersion;
    public String product;
    public String tag;
    public String biz;
    public String subBiz;
    public String type;
    /** 0: performance lines, 1: error lines. */
    public int category;
    public JsonObject customDimension;
    public double ratio;
    public int device_mode;
    public double convert_ratio;
}
