package com.kwai.theater.framework.core.model;

/**
 * 剧集收藏事件
 */
public final class TubeCollectEvent {
}
