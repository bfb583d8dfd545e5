/*
 * Callback for the treasure-box request: onSuccess delivers a non-null TreasureBoxResultData, and
 * onError delivers a code and a message.
 */
package com.kwai.theater.component.task.treasureBox;

import org.jetbrains.annotations.NotNull;

/**
 * 开宝箱接口回调
 */
public interface TreasureBoxRequestResultListener {

  void onSuccess(@NotNull TreasureBoxResultData response);

  void onError(int errorCode, @NotNull String errorMsg);
}
