/*
 * Gson body for a novel event report, made up of an event type, a data string and an event time.
 */
package com.kwai.theater.component.model.request.novel;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;

import cv.u_2;

import java.io.Serializable;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

public final class NovelInspireEventReportParam implements Serializable {
    private static final long serialVersionUID = 5166379393745260032L;
    @NotNull
    public static final Companion Companion = new Companion(null);
    @SerializedName("eventType")
    @JvmField
    @NotNull
    public String eventType;
    /**
     * data holds JSON text stored as a String, so Gson sends it as a quoted string, not as a
     * nested object.
     */
    @SerializedName("data")
    @JvmField
    @NotNull
    public String data;

    @SerializedName("eventTime")
    @JvmField
    public long eventTime;

    public NovelInspireEventReportParam() {
        if (PatchProxy.applyVoid(this, NovelInspireEventReportParam.class, "1")) {
            return;
        }
        // The defaults describe a READ_NOVEL event with readTime 30, and eventTime stays 0 until
        // set; the PatchProxy hook can skip these defaults, leaving both strings null.
        this.data = "{\"readTime\":30}";
        this.eventType = "READ_NOVEL";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(u_2 marker) {
            this();
        }
    }
}
