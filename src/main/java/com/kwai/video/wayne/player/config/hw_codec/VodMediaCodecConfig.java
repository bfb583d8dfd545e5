package com.kwai.video.wayne.player.config.hw_codec;

/**
 * The player's hardware decoding settings: whether the device's AVC and HEVC decoders are used,
 * up to which picture size, and how many decoders may run at once.
 */
public class VodMediaCodecConfig {
    public boolean useMediaCodecByteBuffer;
    public boolean supportAvcMediaCodec;
    public int mediaCodecAvcWidthLimit;
    public int mediaCodecAvcHeightLimit;
    public boolean supportHevcMediaCodec;
    public int mediaCodecHevcWidthLimit;
    public int mediaCodecHevcHeightLimit;
    public int mediaCodecMaxNum;
}
