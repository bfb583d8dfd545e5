package com.kwad.sdk.core.report;

/**
 * Stand-in for the ad SDK's drama info of an ad report (no registry serves the ad SDK): the drama
 * (tube) the reported action happened on, made with its builder.
 */
public final class TubeReportInfo {
    public final String tubeId;

    private TubeReportInfo(Builder builder) {
        this.tubeId = builder.tubeId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String tubeId;

        public Builder setTubeId(String tubeId) {
            this.tubeId = tubeId;
            return this;
        }

        public TubeReportInfo build() {
            return new TubeReportInfo(this);
        }
    }
}
