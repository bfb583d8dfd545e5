/*
 * Gson-mapped parameter carrying the last pendant stage as lastStage; it is a public int, so an
 * unset stage is serialized as 0.
 */
package com.kwai.theater.component.model.request.novel;

import com.google.gson.annotations.SerializedName;

import cv.u_2;

import java.io.Serializable;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

public final class NovelPendantParam implements Serializable {
    private static final long serialVersionUID = 5166379393645260032L;
    @NotNull
    public static final Companion Companion = new Companion(null);
    @SerializedName("lastStage")
    @JvmField
    public int lastStage;

    public static final class Companion {
        private Companion() {
        }

        public Companion(u_2 marker) {
            this();
        }
    }
}
