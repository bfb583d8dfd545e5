/*
 * Builds canvas view attributes through chained setters. Each method first asks PatchProxy whether
 * it has a replacement result. If the returned object differs from the PatchProxyResult.class
 * sentinel, that object is cast to KCMCanvasAttr and returned, and no attribute is touched.
 * Otherwise the method hands a fixed key and the argument to the inherited with and returns this,
 * so calls chain in any order, for example canvasWidth(300.0).canvasHeight(150.0).antiAlias(true).
 */
package com.kwai.kcmp.core.views.kcmp.canvas;

import com.kwai.kcmp.core.base.Attr;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import org.jetbrains.annotations.NotNull;

public final class KCMCanvasAttr extends Attr {
    /**
     * 设置画布宽度
     */
    @NotNull
    public final KCMCanvasAttr canvasWidth(double value) {
        // The string id "1" names this method to PatchProxy; ids "1" to "6" are each used by
        // exactly one setter here, so a new setter needs an id that is not yet taken.
        Object applyDouble = PatchProxy.applyDouble(KCMCanvasAttr.class, "1", this, value);
        if (applyDouble != PatchProxyResult.class) {
            return (KCMCanvasAttr) applyDouble;
        }
        // The value goes to with unchanged, with no range check, so zero or negative widths are
        // passed through as given.
        with("canvasWidth", value);
        return this;
    }

    /**
     * 设置画布高度
     */
    @NotNull
    public final KCMCanvasAttr canvasHeight(double value) {
        Object applyDouble = PatchProxy.applyDouble(KCMCanvasAttr.class, "2", this, value);
        if (applyDouble != PatchProxyResult.class) {
            return (KCMCanvasAttr) applyDouble;
        }
        with("canvasHeight", value);
        return this;
    }

    /**
     * 设置背景色
     */
    @NotNull
    public final KCMCanvasAttr backgroundColor(@NotNull String color) {
        Object applyOneRefs = PatchProxy.applyOneRefs(color, this, KCMCanvasAttr.class, "3");
        if (applyOneRefs != PatchProxyResult.class) {
            return (KCMCanvasAttr) applyOneRefs;
        }
        // The colour string is passed to with as given, without any parsing or format check here.
        with("backgroundColor", color);
        return this;
    }

    /**
     * 画布是否开启抗锯齿
     */
    @NotNull
    public final KCMCanvasAttr antiAlias(boolean value) {
        Object applyBoolean = PatchProxy.applyBoolean(KCMCanvasAttr.class, "4", this, value);
        if (applyBoolean != PatchProxyResult.class) {
            return (KCMCanvasAttr) applyBoolean;
        }
        with("antiAlias", value);
        return this;
    }

    /**
     * 在绘制图片时是否采用平滑处理
     */
    @NotNull
    public final KCMCanvasAttr imageSmoothingEnabled(boolean value) {
        Object applyBoolean = PatchProxy.applyBoolean(KCMCanvasAttr.class, "5", this, value);
        if (applyBoolean != PatchProxyResult.class) {
            return (KCMCanvasAttr) applyBoolean;
        }
        with("imageSmoothingEnabled", value);
        return this;
    }

    /**
     * 是否开启批量绘制
     */
    @NotNull
    public final KCMCanvasAttr enableBatchDraw(boolean value) {
        Object applyBoolean = PatchProxy.applyBoolean(KCMCanvasAttr.class, "6", this, value);
        if (applyBoolean != PatchProxyResult.class) {
            return (KCMCanvasAttr) applyBoolean;
        }
        with("enableBatchDraw", value);
        return this;
    }
}
