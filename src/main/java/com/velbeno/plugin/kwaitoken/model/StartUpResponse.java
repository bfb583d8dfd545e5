package com.velbeno.plugin.kwaitoken.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * The share server's start-up answer: the config that tells a share token from other text.
 */
public class StartUpResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("config")
    public Config mConfig;

    public static class Config implements Serializable {
        private static final long serialVersionUID = 1L;

        /** The pattern that a share token matches. */
        @SerializedName("shareTokenRegex")
        public String mShareTokenRegex;

        /** The longest text taken as a token (0: no limit). */
        @SerializedName("tokenMaxLength")
        public int mTokenMaxLength;

        @SerializedName("reportKT")
        public ReportKTInfo mReportKT;

        /** When this config was last confirmed by the server; kept in memory only. */
        public transient long mSaveTimeStamp;

        /** Copies the server's fields of {@code from} into {@code to}; a null {@code from} copies nothing. */
        public static void copyData(Config to, Config from) {
            if (to == null || from == null) {
                return;
            }
            to.mShareTokenRegex = from.mShareTokenRegex;
            to.mTokenMaxLength = from.mTokenMaxLength;
            to.mReportKT = from.mReportKT;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Config)) {
                return false;
            }
            Config that = (Config) o;
            return mTokenMaxLength == that.mTokenMaxLength
                    && Objects.equals(mShareTokenRegex, that.mShareTokenRegex)
                    && Objects.equals(mReportKT, that.mReportKT);
        }

        @Override
        public int hashCode() {
            return Objects.hash(mShareTokenRegex, mTokenMaxLength, mReportKT);
        }
    }
}
