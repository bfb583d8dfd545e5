/*
 * Plain holder of a display setting's on/off flag, mode and level; WayneBuildData starts with
 * (false, 0, 0).
 */
package com.kwai.video.wayne.player.builder;

public class DisplayConfig {
    public boolean enabled = false;

    public int modeValue = 0;

    public int levelValue = 0;

    public DisplayConfig(boolean enabled, int modeValue, int levelValue) {
        this.enabled = enabled;
        this.modeValue = modeValue;
        this.levelValue = levelValue;
    }
}
