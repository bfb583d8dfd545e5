/*
 * Implements the lifecycle listener, which declares no methods, and only keeps a reference to the
 * DanmakuLifecycleManager passed in.
 */
package com.kwai.theater.component.slide.detail.danmaku.lifecycle;

import com.kwai.theater.component.slide.detail.danmaku.listener.DanmakuLifecycleListener;

public final class DanmakuLifecycleObserver implements DanmakuLifecycleListener {

    public final DanmakuLifecycleManager presenter;

    public DanmakuLifecycleObserver(DanmakuLifecycleManager presenter) {
        this.presenter = presenter;
    }
}
