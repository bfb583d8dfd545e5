/*
 * Holds the LPS (logs per second) settings that LpsMonitor reads from the KwaiLog config: whether
 * counting runs, and at what sampling ratio. It also sets whether seconds with many logs are
 * collected as spines, how often they are drained, and the per-second count that marks one.
 */
package com.kwai.logger.lps;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

import java.io.Serializable;

@API(level = APIAccessLevel.PUBLIC)
public class LpsConfig implements Serializable {

    // 是否开关LPS监控
    public boolean enableLPSStatistic;
    // LPS 采样比率，约以 1/lPSRatio 的概率启用监控
    public long lPSRatio;

    // 是否开启 LPS 扩展尖刺功能
    public boolean enableLPSSpine;
    // LPS尖刺监控的时间，单位 second
    public long lPSSpineInterval;
    // LPS尖刺判定的阈值（每秒日志数）
    public long lPSSpineLimitValue;

    // LPS 尖刺是否可以降级。
    public boolean enableAutoDowngrade;

    @Override
    public String toString() {
        // Prints every field; LpsMonitor logs this text when it is created.
        return "LpsConfig{" +
                "enableLPSStatistic=" + enableLPSStatistic +
                ", lPSRatio=" + lPSRatio +
                ", enableLPSSpine=" + enableLPSSpine +
                ", lPSSpineInterval=" + lPSSpineInterval +
                ", lPSSpineLimitValue=" + lPSSpineLimitValue +
                ", enableAutoDowngrade=" + enableAutoDowngrade +
                '}';
    }
}
