/*
 * Callback contract for a render view. Core, context and Kotlin instance setup each get a start
 * and a finish hook, and further hooks cover class preload, first frame paint, init, pause,
 * resume, destroy and render-time exceptions with an ErrorReason.
 */
package com.kwai.kcmp.core.render.android;

import com.kwai.kcmp.core.render.android.exception.ErrorReason;

import org.jetbrains.annotations.NotNull;

/**
 * RenderView生命周期回调
 */
public interface IKuiklyRenderViewLifecycleCallback {
    /**
     * Unlike the setup stages below, class preloading has only a finish hook and no matching
     * start.
     */
    void onPreloadClassFinish();

    /**
     * 开始初始化Core逻辑
     */
    void onInitCoreStart();

    /**
     * Core逻辑初始化完毕
     */
    void onInitCoreFinish();

    /**
     * 开始初始化Context
     */
    void onInitContextStart();

    /**
     * Context初始化完成
     */
    void onInitContextFinish();

    /**
     * 开始创建Kotlin实例
     */
    void onCreateInstanceStart();

    /**
     * Kotlin实例创建完毕
     */
    void onCreateInstanceFinish();

    void onFirstFramePaint();

    void onInit();

    void onDestroy();

    void onPause();

    void onResume();

    /**
     * render期间的异常
     */
    void onRenderException(@NotNull Throwable throwable, @NotNull ErrorReason errorReason);
}
