package com.kwai.theater.framework.popup.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.framework.popup.R;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.dialog.adjust.AdjustCenterSimpleStyle;

/**
 * The centred dialog styles: each gives the builder its view (made from the builder when the
 * dialog shows, {@link BuilderViewStateCallback}) and the centred tidy-up, and returns the same
 * builder so the caller can go on chaining.
 */
@API(level = APIAccessLevel.PUBLIC)
public class DialogBuilderFactory {

    /** A centred dialog: title, content and up to two buttons. */
    @NonNull
    public static <T extends KSDialog.Builder> T applySimpleDialogStyle(@NonNull T builder) {
        return builder
                .addAdjustStyles(new AdjustCenterSimpleStyle())
                .setOnViewStateCallback(new BuilderViewStateCallback(builder));
    }

    /** A centred dialog with a small icon above its title (the builder's icon). */
    @NonNull
    public static <T extends KSDialog.Builder> T applySmallIconDialogStyle(@NonNull T builder) {
        return applySimpleDialogStyle(builder);
    }

    /** The view of a centred dialog: with the icon row when the builder has an icon. */
    @NonNull
    static View createView(@NonNull KSDialog.Builder builder, @NonNull Popup popup,
            @NonNull LayoutInflater inflater, @NonNull ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        int layout = builder.getIconRes() != 0
                ? R.layout.popup_center_dialog_small_icon_layout
                : R.layout.popup_center_dialog_standard_layout;
        return inflater.inflate(layout, container, false);
    }
}
