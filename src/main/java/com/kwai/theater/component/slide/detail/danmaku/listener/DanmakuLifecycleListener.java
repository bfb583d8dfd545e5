/*
 * Marker interface with no methods, so implementing it adds no obligations.
 */
package com.kwai.theater.component.slide.detail.danmaku.listener;

public interface DanmakuLifecycleListener {
}
