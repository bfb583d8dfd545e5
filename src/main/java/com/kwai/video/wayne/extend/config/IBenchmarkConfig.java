package com.kwai.video.wayne.extend.config;

import com.kwai.video.wayne.player.config.hw_codec.VodMediaCodecConfig;

/**
 * Gives the player the hardware decoding settings measured on this device (the host's benchmark).
 */
public interface IBenchmarkConfig {
    VodMediaCodecConfig getBenchmarkHwConfig();
}
