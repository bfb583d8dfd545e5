/*
 * Holds one copy-on-write list of untyped items; iterating it uses a snapshot, so concurrent
 * writes never throw.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper;

import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

public final class DanmakuListHolder {

    @NotNull
    public final CopyOnWriteArrayList<Object> items = new CopyOnWriteArrayList<>();
}
