package com.kwai.theater.framework.core.commercial.base;

/** The ratios written into a sampled report's message, so the receiver can scale counts back. */
public class BaseRatio {
    public double ratio;
    public double ratioApmToRE;
}
