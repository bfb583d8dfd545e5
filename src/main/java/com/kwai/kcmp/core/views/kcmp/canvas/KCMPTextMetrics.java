/*
 * Holds the measured width, height and baseline Y of one line of text; the three floats are set
 * only in the constructor and read back through getters, with no setters.
 */
package com.kwai.kcmp.core.views.kcmp.canvas;

import com.kwai.robust.PatchProxy;

/**
 * 单行文本信息
 */
public final class KCMPTextMetrics {
    // 文本内容宽度
    private float width;
    // 文本高度
    private float height;
    // 基线Y坐标
    private float baseLineY;

    /**
     * Values are stored exactly as passed, with no check for zero or negative sizes.
     */
    public KCMPTextMetrics(float width, float height, float baseLineY) {
        if (PatchProxy.isSupport(KCMPTextMetrics.class) && PatchProxy.applyVoidThreeRefs(Float.valueOf(width), Float.valueOf(height), Float.valueOf(baseLineY), this, KCMPTextMetrics.class, "1")) {
            return;
        }
        this.width = width;
        this.height = height;
        this.baseLineY = baseLineY;
    }

    public final float getWidth() {
        return this.width;
    }

    public final float getHeight() {
        return this.height;
    }

    public final float getBaseLineY() {
        return this.baseLineY;
    }
}
