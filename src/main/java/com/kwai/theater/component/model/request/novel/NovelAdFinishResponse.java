/*
 * Gson-mapped reply to a novel ad-finish call, carrying an adBlockTime value and a toast message;
 * both are nullable, and fields absent from the reply stay null.
 */
package com.kwai.theater.component.model.request.novel;

import com.google.gson.annotations.SerializedName;

import cv.u_2;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NovelAdFinishResponse implements Serializable {
    private static final long serialVersionUID = -1268033170784404538L;
    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * Boxed Long, so a missing adBlockTime is null rather than 0; unbox it only after a null
     * check.
     */
    @SerializedName("adBlockTime")
    @Nullable
    private Long adBlockTime;
    /**
     * May be null when the reply leaves it out.
     */
    @SerializedName("toast")
    @Nullable
    private String toast;

    @Nullable
    public final Long getAdBlockTime() {
        return this.adBlockTime;
    }

    @Nullable
    public final String getToast() {
        return this.toast;
    }

    public final void setAdBlockTime(@Nullable Long adBlockTime) {
        this.adBlockTime = adBlockTime;
    }

    public final void setToast(@Nullable String toast) {
        this.toast = toast;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(u_2 marker) {
            this();
        }
    }
}
