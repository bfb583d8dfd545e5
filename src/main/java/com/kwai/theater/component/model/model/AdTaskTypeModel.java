/*
 * Holds the ad task type constant BASE_TYPE (1) and an empty Companion singleton that the static
 * initializer creates once.
 */
package com.kwai.theater.component.model.model;

import cv.u_2;

import org.jetbrains.annotations.NotNull;

public final class AdTaskTypeModel {
    @NotNull
    public static final Companion Companion;
    public static final int BASE_TYPE = 1;

    public static final class Companion {
        private Companion() {
        }

        public Companion(u_2 marker) {
            this();
        }
    }

    static {
        Companion = new Companion(null);
    }
}
