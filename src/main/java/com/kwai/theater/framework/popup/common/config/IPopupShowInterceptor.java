/*
 * Declares a one-method public hook that returns a boolean decision for a given non-null popup.
 */
package com.kwai.theater.framework.popup.common.config;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.common.Popup;

import org.jetbrains.annotations.NotNull;

@API(level = APIAccessLevel.PUBLIC)
public interface IPopupShowInterceptor {
    boolean intercept(@NotNull Popup popup);
}
