/*
 * Declares the callback types a KwaiSheet uses to report button clicks, item selections and item
 * binding, each receiving the sheet itself plus a view.
 */
package com.kwai.theater.framework.popup.sheet;

import android.view.View;

import androidx.annotation.IntRange;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@API(level = APIAccessLevel.PUBLIC)
public interface KSSheetInterface {

    @API(level = APIAccessLevel.PUBLIC)
    public interface ButtonCallback {
        void onClick(@NotNull KwaiSheet dialog, @NotNull View buttonView);
    }

    @API(level = APIAccessLevel.PUBLIC)
    public interface ItemCallback {
        /**
         * which is a zero-based item index, and view may be null, so handlers cannot assume an
         * item view exists.
         */
        void onSelection(@NotNull KwaiSheet dialog, @Nullable View view, @IntRange(from = 0) int which);
    }

    @API(level = APIAccessLevel.PUBLIC)
    public interface ItemViewStateCallback {
        /**
         * Receives the non-null bound item view with its zero-based position, so an item's look
         * can be adjusted while it is bound.
         */
        void onBindViewHolder(@NotNull KwaiSheet dialog, @NotNull View view, @IntRange(from = 0) int which);
    }
}
