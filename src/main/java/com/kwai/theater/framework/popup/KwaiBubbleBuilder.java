package com.kwai.theater.framework.popup;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.bubble.Bubble;
import com.kwai.theater.framework.popup.common.config.VisibilityChangeObservable;
import com.kwai.theater.framework.popup.common.id.DIALOG_TYPE;

/**
 * The builder the app's bubbles are made with: a {@link Bubble.Builder} that may carry the
 * visibility of its page and its {@link KwaiBubbleOption}.
 */
@API(level = APIAccessLevel.PUBLIC)
public class KwaiBubbleBuilder extends Bubble.Builder {
    @Nullable
    private VisibilityChangeObservable mVisibilityChangeObservable;
    @Nullable
    private KwaiBubbleOption mDefaultOption;

    public KwaiBubbleBuilder(@NonNull Activity activity) {
        super(activity);
    }

    public KwaiBubbleBuilder(@NonNull Activity activity, @NonNull DIALOG_TYPE dialogType,
            @Nullable String popupKey) {
        super(activity, dialogType, popupKey);
    }

    public <T extends KwaiBubbleBuilder> T setVisibilityChangeObservable(
            @Nullable VisibilityChangeObservable observable) {
        mVisibilityChangeObservable = observable;
        @SuppressWarnings("unchecked")
        T self = (T) this;
        return self;
    }

    @Nullable
    public VisibilityChangeObservable getVisibilityChangeObservable() {
        return mVisibilityChangeObservable;
    }

    public <T extends KwaiBubbleBuilder> T setDefaultOption(@Nullable KwaiBubbleOption option) {
        mDefaultOption = option;
        @SuppressWarnings("unchecked")
        T self = (T) this;
        return self;
    }

    /** The option this bubble was given, or null. */
    @Nullable
    public KwaiBubbleOption getDefaultOption() {
        return mDefaultOption;
    }

    /** The option of a bubble that was given none. */
    @NonNull
    public static KwaiBubbleOption getDefaultOption(@NonNull Bubble bubble) {
        return KwaiBubbleOption.DEFAULT;
    }

    /** The id of the remote option of this bubble: the app's bubbles take none (-1). */
    public int getConfigId() {
        return -1;
    }

    @Nullable
    public String getConfigKey() {
        return null;
    }
}
