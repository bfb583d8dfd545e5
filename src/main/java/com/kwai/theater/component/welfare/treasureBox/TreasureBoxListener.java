package com.kwai.theater.component.welfare.treasureBox;

import org.jetbrains.annotations.NotNull;

/**
 * Result callback for the treasure box request: onFinished with parsed data, or onError with code
 * and message.
 */
public interface TreasureBoxListener {
    /**
     * 请求完成
     */
    void onFinished(@NotNull TreasureBoxResultData resultData);

    /**
     * 请求失败
     *
     * @param error    错误码
     * @param errorMsg 错误
     */
    void onError(int error, @NotNull String errorMsg);
}
