package com.kwai.video.wayne.player.danmakumask;

/**
 * A player build's danmaku mask settings: whether the mask is drawn, and its render type.
 */
public class DanmakuMaskConfig {
    public boolean enable;
    public KSRenderType renderType;
}
