/*
 * Danmaku service contract that hands out a non-null Set of DanmakuData, so equal entries never
 * appear twice.
 */
package com.kwai.theater.component.slide.detail.danmaku.service;

import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface IDanmakuDataService extends IDanmakuService {
    @NotNull
    Set<DanmakuData> getAddedDanmakus();

}
