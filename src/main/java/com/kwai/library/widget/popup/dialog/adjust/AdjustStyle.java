/*
 * A one-method contract for applying an adjustment to a target; each style shown applies it to a
 * KSDialog.
 */
package com.kwai.library.widget.popup.dialog.adjust;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

/**
 * adjust接口
 */
@API(level = APIAccessLevel.PUBLIC)
public interface AdjustStyle<T> {
    void apply(@NonNull T target);
}
