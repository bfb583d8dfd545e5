package com.kwai.theater.component.slide.detail.danmaku.service;

/**
 * 弹幕服务规范
 */
public interface DanmakuService {
}
