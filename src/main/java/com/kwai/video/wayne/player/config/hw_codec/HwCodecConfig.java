package com.kwai.video.wayne.player.config.hw_codec;

/**
 * A player build's hardware decoding choice: whether the device decoder may be used.
 */
public class HwCodecConfig {
    public boolean enableHwCodec;
}
