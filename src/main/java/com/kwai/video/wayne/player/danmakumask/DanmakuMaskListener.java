/*
 * Callback interface that receives a DanmakuMask whenever a mask update is delivered.
 */
package com.kwai.video.wayne.player.danmakumask;

import danmaku.DanmakuMask;

public interface DanmakuMaskListener {
  void onMaskUpdated(DanmakuMask mask);
}
