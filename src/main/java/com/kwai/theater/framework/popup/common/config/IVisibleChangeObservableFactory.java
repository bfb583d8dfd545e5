/*
 * Declares a factory that builds a non-null VisibilityChangeObservable from a config value of any
 * type T.
 */
package com.kwai.theater.framework.popup.common.config;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

import org.jetbrains.annotations.NotNull;

@API(level = APIAccessLevel.PUBLIC)
public interface IVisibleChangeObservableFactory<T> {

    @NotNull
    VisibilityChangeObservable create(T popupConfigs);
}
