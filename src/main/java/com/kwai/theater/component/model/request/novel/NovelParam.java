/*
 * Gson-mapped parameters for a novel ad call: an ad type code, an ad finish time and an optional
 * idempotent id.
 */
package com.kwai.theater.component.model.request.novel;

import com.google.gson.annotations.SerializedName;

import cv.u_2;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NovelParam implements Serializable {
    private static final long serialVersionUID = 5166379493645260032L;
    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * novelAdType and adFinishTime are primitives, so unset values are serialized as 0.
     */
    @SerializedName("novelAdType")
    private int novelAdType;
    @SerializedName("adFinishTime")
    private long adFinishTime;
    /**
     * The only nullable field; it stays null until set.
     */
    @SerializedName("idempotentId")
    @Nullable
    private String idempotentId;

    public final long getAdFinishTime() {
        return this.adFinishTime;
    }

    @Nullable
    public final String getIdempotentId() {
        return this.idempotentId;
    }

    public final int getNovelAdType() {
        return this.novelAdType;
    }

    /**
     * Stored exactly as given, with no check on sign or range.
     */
    public final void setAdFinishTime(long adFinishTime) {
        this.adFinishTime = adFinishTime;
    }

    public final void setIdempotentId(@Nullable String idempotentId) {
        this.idempotentId = idempotentId;
    }

    public final void setNovelAdType(int novelAdType) {
        this.novelAdType = novelAdType;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(u_2 marker) {
            this();
        }
    }
}
