package com.kwai.library.widget.popup.common.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

@API(level = APIAccessLevel.PUBLIC)
public interface PopupPriorityBuilder<T, R> {

    /**
     * Setup config id for this popup.
     *
     * @param distConfigId real config id
     */
    @NonNull
    R setConfigId(int distConfigId);


    /**
     * Setup config id for this popup.
     *
     * @param configKey config key
     * @param configId real config id
     */
    @NonNull
    R setConfigId(@Nullable String configKey, int configId);

    /**
     * Override for popup default option.
     *
     * @param option default option
     */
    @NonNull
    PopupPriorityBuilder setDefaultOption(@NonNull T option);

    /**
     * @return popup default option
     */
    @Nullable
    T getDefaultOption();

    /**
     * Setup visibility change observable for popup(page) lifecycle internal management.
     *
     * @param observable user can pass a custom change observable.
     */
    @NonNull
    R setVisibilityChangeObservable(@Nullable VisibilityChangeObservable observable);

    /**
     * Setup popup lifecycle internal management by binding a life observer.
     *
     * @param lifeObserver Observer for popup lifecycle.
     */
    @NonNull
    R setVisibilityChangeObservable(@Nullable Object lifeObserver);

    /**
     * Get visibility change observable, internal management tools for Popup-Page relation.
     *
     * @return visibility change observable
     */
    @NonNull
    VisibilityChangeObservable getVisibilityChangeObservable();

    /**
     * Prepares the builder before building; the selected option can then be read by getDefaultOption.
     */
    void preBuild();

    /**
     * Returns the id given to either setConfigId overload.
     */
    int getConfigId();

    /**
     * Null when no key was set, or when the single-argument setConfigId was used.
     */
    @Nullable
    String getConfigKey();
}
