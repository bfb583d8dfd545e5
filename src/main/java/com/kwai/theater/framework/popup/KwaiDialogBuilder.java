package com.kwai.theater.framework.popup;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.common.config.VisibilityChangeObservable;
import com.kwai.theater.framework.popup.dialog.KSDialog;

/**
 * The builder the app's dialogs are made with: a {@link KSDialog.Builder} named by the popup's id
 * (its popup key), which may carry the visibility of the page it belongs to.
 */
@API(level = APIAccessLevel.PUBLIC)
public class KwaiDialogBuilder extends KSDialog.Builder {
    @Nullable
    private VisibilityChangeObservable mVisibilityChangeObservable;
    @Nullable
    private KwaiDialogOption mDefaultOption;

    public KwaiDialogBuilder(@NonNull Activity activity) {
        super(activity);
    }

    public KwaiDialogBuilder(@NonNull Activity activity, @Nullable String popupId) {
        super(activity, popupId);
    }

    public <T extends KwaiDialogBuilder> T setVisibilityChangeObservable(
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

    public <T extends KwaiDialogBuilder> T setDefaultOption(@Nullable KwaiDialogOption option) {
        mDefaultOption = option;
        @SuppressWarnings("unchecked")
        T self = (T) this;
        return self;
    }

    /** The option this dialog was given, or null. */
    @Nullable
    public KwaiDialogOption getDefaultOption() {
        return mDefaultOption;
    }

    /** The option of a dialog that was given none. */
    @NonNull
    public static KwaiDialogOption getDefaultOption(@NonNull KSDialog dialog) {
        return KwaiDialogOption.DEFAULT;
    }

    /** The id of the remote option of this dialog: the app's dialogs take none (-1). */
    public int getConfigId() {
        return -1;
    }

    @Nullable
    public String getConfigKey() {
        return null;
    }
}
