package com.kwai.theater.component.slide.detail.danmaku.service;

/**
 * 弹幕事件规范
 */
public interface DanmakuEventService extends DanmakuService {
}
