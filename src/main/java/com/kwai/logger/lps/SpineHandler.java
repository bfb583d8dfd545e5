package com.kwai.logger.lps;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

import java.util.List;

/**
 * Receives spikes collected during each interval. It is called on the Timer thread, and the list
 * is a copy.
 */
@API(level = APIAccessLevel.PUBLIC)
public interface SpineHandler {
    /**
     * 检测LPS的尖刺区间。
     * @param loggerIdentifier loggerIdentifier, 可能是 app,message,crash自定义logger
     * @param spines 尖刺的场景
     */
    void detectLogSpines(String loggerIdentifier, List<SpineScene> spines);
}
