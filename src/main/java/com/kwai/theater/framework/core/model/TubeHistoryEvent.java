package com.kwai.theater.framework.core.model;

/**
 * 剧集的观看历史记录事件
 */
public final class TubeHistoryEvent {
}
