package com.kwai.theater.component.base.event;

/**
 * 上报成功事件
 */
public final class WatchTubeReportSuccessEvent {
}
