/*
 * Unchecked exception for popup building; as an IllegalArgumentException subclass it is also
 * caught by handlers for invalid arguments, and it carries only a message.
 */
package com.kwai.theater.framework.popup.common.exception;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

import gw.f0_2;

import org.jetbrains.annotations.NotNull;

/**
 * Class description：
 *  弹窗构建过程中抛出的异常
 */
@API(level = APIAccessLevel.PUBLIC)
public final class KwaiPopupBuildException extends IllegalArgumentException {


    public KwaiPopupBuildException(@NotNull String message) {
        super(message);
        f0_2.p(message, "message");
    }

}
