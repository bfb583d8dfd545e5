/*
 * Unchecked exception for a failure while showing a popup; it keeps the underlying cause beside
 * the message so the original stack trace is still reported.
 */
package com.kwai.theater.framework.popup.common.exception;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

import gw.f0_2;

import org.jetbrains.annotations.NotNull;

/**
 * Class description：
 * 弹窗弹出过程中抛出的异常
 */
@API(level = APIAccessLevel.PUBLIC)
public final class KwaiPopupShowException extends RuntimeException {

    public KwaiPopupShowException(@NotNull String message, @NotNull Throwable cause) {
        super(message, cause);
        f0_2.p(message, "message");
        f0_2.p(cause, "cause");
    }
}
