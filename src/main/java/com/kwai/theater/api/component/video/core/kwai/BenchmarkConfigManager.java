/*
 * Supplies the player's hardware decoder benchmark settings by copying decoder limits from the
 * HardwareConfigManager singleton into a new VodMediaCodecConfig on each call.
 */
package com.kwai.theater.api.component.video.core.kwai;

import com.kwai.video.clipkit.hardware.HardwareConfigManager;
import com.kwai.video.clipkit.hardware.KwaiplayerDecoderConfig;
import com.kwai.video.wayne.extend.config.IBenchmarkConfig;
import com.kwai.video.wayne.player.config.hw_codec.VodMediaCodecConfig;

public class BenchmarkConfigManager implements IBenchmarkConfig {
    @Override
    public VodMediaCodecConfig getBenchmarkHwConfig() {
        KwaiplayerDecoderConfig kwaiplayerDecoderConfig =
                HardwareConfigManager.getInstance().getKwaiplayerDecoderConfig();
        // A new config is built on every call and filled field by field. Only the byte-buffer
        // mode, AVC and HEVC support flags, their width and height limits, and the maximum codec
        // count are carried over. Any other field keeps its default.
        VodMediaCodecConfig config = new VodMediaCodecConfig();
        config.useMediaCodecByteBuffer = kwaiplayerDecoderConfig.useMediaCodecByteBuffer;
        config.supportAvcMediaCodec = kwaiplayerDecoderConfig.supportAvcMediaCodec;
        config.mediaCodecAvcWidthLimit = kwaiplayerDecoderConfig.mediaCodecAvcWidthLimit;
        config.mediaCodecAvcHeightLimit = kwaiplayerDecoderConfig.mediaCodecAvcHeightLimit;
        config.supportHevcMediaCodec = kwaiplayerDecoderConfig.supportHevcMediaCodec;
        config.mediaCodecHevcWidthLimit = kwaiplayerDecoderConfig.mediaCodecHevcWidthLimit;
        config.mediaCodecHevcHeightLimit = kwaiplayerDecoderConfig.mediaCodecHevcHeightLimit;
        config.mediaCodecMaxNum = kwaiplayerDecoderConfig.mediaCodecMaxNum;
        return config;
    }
}
