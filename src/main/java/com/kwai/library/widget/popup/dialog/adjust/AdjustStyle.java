package com.kwai.library.widget.popup.dialog.adjust;

import androidx.annotation.NonNull;

import com.smile.gifshow.annotation.api.annotation.API;
import com.smile.gifshow.annotation.api.annotation.APIAccessLevel;

/**
 * adjust接口
 */
@API(level = APIAccessLevel.PUBLIC)
public interface AdjustStyle<T> {
    /**
     * Changes a target after its views exist; the implementations here return quietly when a view
     * they need is missing.
     */
    void apply(@NonNull T target);
}
