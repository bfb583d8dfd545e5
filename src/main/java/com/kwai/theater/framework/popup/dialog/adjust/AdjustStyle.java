/*
 * Contract for one adjustment applied to a target object. Each implementation here takes a
 * KSDialog and changes its popup view in place.
 */
package com.kwai.theater.framework.popup.dialog.adjust;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

@API(level = APIAccessLevel.PUBLIC)
public interface AdjustStyle<T> {
    void apply(@NonNull T target);
}
