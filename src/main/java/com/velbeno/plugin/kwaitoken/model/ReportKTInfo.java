package com.velbeno.plugin.kwaitoken.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * How a token's text is reported to the share server: the report version, the key the app seals
 * it with, and the text lengths that are reported at all.
 */
public class ReportKTInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("version")
    public int mVersion;

    @SerializedName("keyIndex")
    public int mKeyIndex;

    @SerializedName("min")
    public int mMin;

    @SerializedName("max")
    public int mMax;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ReportKTInfo)) {
            return false;
        }
        ReportKTInfo that = (ReportKTInfo) o;
        return mVersion == that.mVersion && mKeyIndex == that.mKeyIndex && mMin == that.mMin && mMax == that.mMax;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mVersion, mKeyIndex, mMin, mMax);
    }
}
