package com.kwad.sdk.glide.load.engine;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * Why a load failed, with the causes underneath.
 */
public final class GlideException extends Exception {

    @Nullable
    private final com.bumptech.glide.load.engine.GlideException cause;

    public GlideException(String message) {
        super(message);
        this.cause = null;
    }

    public GlideException(com.bumptech.glide.load.engine.GlideException cause) {
        super(cause.getMessage(), cause);
        this.cause = cause;
    }

    public static GlideException of(@Nullable com.bumptech.glide.load.engine.GlideException e) {
        return e == null ? null : new GlideException(e);
    }

    public List<Throwable> getCauses() {
        return cause == null ? Collections.emptyList() : cause.getCauses();
    }

    public List<Throwable> getRootCauses() {
        return cause == null ? Collections.emptyList() : cause.getRootCauses();
    }

    public void logRootCauses(String tag) {
        if (cause != null) {
            cause.logRootCauses(tag);
        }
    }
}
