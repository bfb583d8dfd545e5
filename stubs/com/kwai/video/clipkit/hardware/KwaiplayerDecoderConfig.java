package com.kwai.video.clipkit.hardware;

/**
 * Stand-in for the clip kit's measured hardware decoder settings (the media SDK's device
 * benchmark, not served): the fields the host copies into the player's config.
 */
public class KwaiplayerDecoderConfig {
    public boolean useMediaCodecByteBuffer;
    public boolean supportAvcMediaCodec;
    public int mediaCodecAvcWidthLimit;
    public int mediaCodecAvcHeightLimit;
    public boolean supportHevcMediaCodec;
    public int mediaCodecHevcWidthLimit;
    public int mediaCodecHevcHeightLimit;
    public int mediaCodecMaxNum;
}
