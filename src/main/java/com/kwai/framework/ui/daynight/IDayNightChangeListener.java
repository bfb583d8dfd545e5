/*
 * Callback contract invoked on a day/night mode change, carrying one boolean flag.
 */
package com.kwai.framework.ui.daynight;

/**
 * 日夜间模式切换
 */
public interface IDayNightChangeListener {
    void onDayNightChanged(boolean isDayNightToggle);
}
