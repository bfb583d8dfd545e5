package com.kwai.theater.framework.core.commercial.base;

import com.kwai.theater.framework.core.commercial.model.RefineRatioRule;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The sampling config of one event id, read (through Gson) from the report config: the default
 * ratio, the lowest version it holds for, and the finer rules tried first.
 */
public class RefineConfRatio implements Serializable {
    private static final long serialVersionUID = 1L;

    public String minVersion;
    public double defaultRatio;
    public ArrayList<RefineRatioRule> ruleSet;
}
