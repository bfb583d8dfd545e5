package com.kwai.theater.component.slide.detail.danmaku.service;

/**
 * 弹幕入口规范
 */
public interface DanmakuEntryService extends DanmakuService {
}
