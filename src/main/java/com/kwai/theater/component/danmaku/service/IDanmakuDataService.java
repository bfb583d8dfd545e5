/*
 * Danmaku service that exposes the added danmakus as a set declared non-null.
 */
package com.kwai.theater.component.danmaku.service;

import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface IDanmakuDataService extends IDanmakuService {
    @NotNull
    Set<DanmakuData> getAddedDanmakus();
}
