package com.kwai.video.clipkit.hardware;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Stand-in for the clip kit's device benchmark (a media SDK that is not served). In place of a
 * benchmark run it reads the device's decoders: AVC and HEVC are used where the device has a
 * decoder for them, up to the largest picture size that decoder takes.
 */
public final class HardwareConfigManager {
    private static final HardwareConfigManager sInstance = new HardwareConfigManager();

    private HardwareConfigManager() {
    }

    public static HardwareConfigManager getInstance() {
        return sInstance;
    }

    public KwaiplayerDecoderConfig getKwaiplayerDecoderConfig() {
        KwaiplayerDecoderConfig config = new KwaiplayerDecoderConfig();
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                MediaCodecInfo.VideoCapabilities video = info.getCapabilitiesForType(type).getVideoCapabilities();
                if (video == null) {
                    continue;
                }
                if ("video/avc".equalsIgnoreCase(type)) {
                    config.supportAvcMediaCodec = true;
                    config.mediaCodecAvcWidthLimit = Math.max(config.mediaCodecAvcWidthLimit, video.getSupportedWidths().getUpper());
                    config.mediaCodecAvcHeightLimit = Math.max(config.mediaCodecAvcHeightLimit, video.getSupportedHeights().getUpper());
                    config.mediaCodecMaxNum = Math.max(config.mediaCodecMaxNum, info.getCapabilitiesForType(type).getMaxSupportedInstances());
                } else if ("video/hevc".equalsIgnoreCase(type)) {
                    config.supportHevcMediaCodec = true;
                    config.mediaCodecHevcWidthLimit = Math.max(config.mediaCodecHevcWidthLimit, video.getSupportedWidths().getUpper());
                    config.mediaCodecHevcHeightLimit = Math.max(config.mediaCodecHevcHeightLimit, video.getSupportedHeights().getUpper());
                }
            }
        }
        return config;
    }
}
