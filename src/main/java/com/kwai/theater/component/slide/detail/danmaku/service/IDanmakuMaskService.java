/*
 * Danmaku service contract with a single query reporting whether a mask is present.
 */
package com.kwai.theater.component.slide.detail.danmaku.service;

public interface IDanmakuMaskService extends IDanmakuService {
    public boolean hasMask();
}
