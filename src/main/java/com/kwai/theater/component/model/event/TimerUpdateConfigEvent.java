package com.kwai.theater.component.model.event;

/**
 * 时间更新
 */
public final class TimerUpdateConfigEvent {
}
