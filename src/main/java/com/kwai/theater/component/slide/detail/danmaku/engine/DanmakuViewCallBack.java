/*
 * Declares a single no-argument callback, prepared(), for implementers to supply.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine;

public interface DanmakuViewCallBack {
    void prepared();
}
