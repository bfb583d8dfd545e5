/*
 * Result callback for a treasure-box request: success delivers the parsed data, and failure
 * delivers an error code and message.
 */
package com.kwai.theater.component.welfare.treasureBox;

import org.jetbrains.annotations.NotNull;

public interface TreasureBoxRequestResultListener {
    void onSuccess(@NotNull TreasureBoxResultData resultData);
    void onError(int errorCode, @NotNull String errorMsg);
}
