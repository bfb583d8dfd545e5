/*
 * Holds mutable drawing state for a canvas: the current paint and path, a stack of saved state
 * items, a drawing flag, the last draw time and an optional rendering context. The constructor
 * builds a new paint and path from the given Context and starts with an empty stack, while the
 * flag, time and context start at false, 0 and null. The getters return the live objects, so
 * changes made to the returned path or list change this state directly.
 */
package com.kwai.kcmp.component.kwui.android.component.canvas;

import android.content.Context;

import com.kwai.kcmp.component.kwui.android.component.base.layout.BaseState;
import com.kwai.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CanvasState extends BaseState {
    /**
     * 当前画笔属性
     */
    @NotNull
    private KWUIPaint currentPaint;

    /**
     * 当前绘制路径
     */
    @NotNull
    private KWUIPath currentPath;

    /**
     * 状态栈
     */
    @NotNull
    private List<CanvasStateItem> stateStack;

    /**
     * 是否正在绘制
     */
    private boolean isDrawing;

    /**
     * 上次绘制时间
     */
    private long lastDrawTime;

    /**
     * Starts as null and stays null until setRenderingContext is called.
     */
    @Nullable
    private CanvasRenderingContext2D renderingContext;

    /**
     * The constructor has no PatchProxy check, so the paint, path and stack are always created
     * here.
     */
    public CanvasState(@NotNull Context context) {
        super();
        currentPaint = new KWUIPaint(context);
        currentPath = new KWUIPath(context);
        stateStack = new ArrayList<>();
    }

    @NotNull
    public final KWUIPaint getCurrentPaint() {
        return this.currentPaint;
    }

    @NotNull
    public final KWUIPath getCurrentPath() {
        return this.currentPath;
    }

    public final long getLastDrawTime() {
        return this.lastDrawTime;
    }

    @Nullable
    public final CanvasRenderingContext2D getRenderingContext() {
        return this.renderingContext;
    }

    @NotNull
    public final List<CanvasStateItem> getStateStack() {
        // Returns the list itself rather than a copy, so pushing onto or popping from it changes
        // this state.
        return this.stateStack;
    }

    public final boolean isDrawing() {
        return this.isDrawing;
    }

    public final void setCurrentPaint(@NotNull KWUIPaint currentPaint) {
        // When PatchProxy handles the call, the assignment is skipped and the previous paint stays
        // in place.
        if (PatchProxy.applyVoidOneRefs(currentPaint, this, CanvasState.class, "1")) {
            return;
        }
        this.currentPaint = currentPaint;
    }

    public final void setCurrentPath(@NotNull KWUIPath currentPath) {
        if (PatchProxy.applyVoidOneRefs(currentPath, this, CanvasState.class, "2")) {
            return;
        }
        this.currentPath = currentPath;
    }

    public final void setDrawing(boolean isDrawing) {
        // setDrawing and setLastDrawTime have no PatchProxy check, so they always assign the value
        // they are given.
        this.isDrawing = isDrawing;
    }

    public final void setLastDrawTime(long lastDrawTime) {
        this.lastDrawTime = lastDrawTime;
    }

    public final void setRenderingContext(@Nullable CanvasRenderingContext2D renderingContext) {
        this.renderingContext = renderingContext;
    }

    public final void setStateStack(@NotNull List<CanvasStateItem> stateStack) {
        if (PatchProxy.applyVoidOneRefs(stateStack, this, CanvasState.class, "3")) {
            return;
        }
        // Replaces the whole stack, and this object no longer refers to the old list.
        this.stateStack = stateStack;
    }

}
