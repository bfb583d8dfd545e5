package com.kwai.theater.framework.core.commercial.base;

/** The outcome of sampling one report: the ratio used, whether it is sent, and as which line. */
public class RefineSampleResult {
    public final double realRatio;
    public final boolean isSample;
    /** Whether the sampled performance line goes out as an error line. */
    public final boolean isApmToRL;
    public final double convertRatio;

    public RefineSampleResult(double realRatio, boolean isSample, boolean isApmToRL, double convertRatio) {
        this.realRatio = realRatio;
        this.isSample = isSample;
        this.isApmToRL = isApmToRL;
        this.convertRatio = convertRatio;
    }
}
