/*
 * Declares a fluent builder for popup priority settings. Its setters return R so that calls can
 * chain. They store a config id with an optional key, a visibility observable given either typed
 * or as a plain Object, and a default option of type T. Getters read these values back, and
 * preBuild is a separate no-argument step.
 */
package com.kwai.theater.framework.popup.common.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

@API(level = APIAccessLevel.PUBLIC)
public interface PopupPriorityBuilder<T, R> {

    @NonNull
    R setConfigId(int configId);

    @NonNull
    R setConfigId(@Nullable String configKey, int configId);

    @NonNull
    R setVisibilityChangeObservable(@Nullable Object visibilityChangeObservable);

    @NonNull
    R setVisibilityChangeObservable(@Nullable VisibilityChangeObservable visibilityChangeObservable);

    @NonNull
    PopupPriorityBuilder setDefaultOption(@NonNull T defaultOption);

    @NonNull
    VisibilityChangeObservable getVisibilityChangeObservable();

    @Nullable
    T getDefaultOption();

    int getConfigId();

    @Nullable
    String getConfigKey();

    void preBuild();
}
