/*
 * Lets a holder of an engine part release it with one call.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine;

public interface DanmakuReleasable {
  void release();
}
