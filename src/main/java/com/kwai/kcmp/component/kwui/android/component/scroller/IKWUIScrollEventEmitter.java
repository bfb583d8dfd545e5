/*
 * Contract for sending scroll view events: each callback takes one event object carrying offsets
 * and content size, and none of them accepts null.
 */
package com.kwai.kcmp.component.kwui.android.component.scroller;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

/**
 * ScrollView 事件派发能力
 *
 */
public interface IKWUIScrollEventEmitter {

  void onDragBegin(@NotNull OnDragBeginEvent event);

  void onDragEnd(@NotNull OnDragEndEvent event);

  void onContentSizeChange(@NotNull OnContentSizeChangeEvent event);

  void onMomentumScrollEnd(@NotNull OnMomentumScrollEndEvent event);

  void onMomentumScrollBegin(@NotNull OnMomentumScrollBeginEvent event);

  void onScroll(@NotNull OnScrollEvent event);

  /**
   * Only this callback declares JSONException, so callers must catch it or pass it on.
   */
  void onScrollEnd(@NotNull OnScrollEndEvent event) throws JSONException;

}
