/*
 * Danmaku service that reports only whether a mask is present.
 */
package com.kwai.theater.component.danmaku.service;

public interface IDanmakuMaskService extends IDanmakuService {
    boolean hasMask();
}
