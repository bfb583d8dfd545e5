package com.kwai.theater.framework.core.service.provider;

/**
 * The launch switches of the config answer, put into ServiceProvider at start: idle-time init of
 * components, delayed start tasks, the start report, page launch monitoring and phone info.
 */
public interface LaunchConfigProvider {
    boolean isEnabled();

    boolean isIdleInitEnabled();

    boolean isDelayTaskEnabled();

    boolean isReportDisabled();

    boolean isPageLaunchMonitorEnabled();
}
