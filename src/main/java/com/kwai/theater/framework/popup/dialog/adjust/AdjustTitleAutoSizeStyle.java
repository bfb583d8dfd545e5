package com.kwai.theater.framework.popup.dialog.adjust;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.popup.R;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.dialog.KSDialog;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.JvmOverloads;

import org.jetbrains.annotations.NotNull;

/**
 * Sets the title's maximum line count and auto-size range on a dialog. A zero in any size field
 * means "not configured"; any of the three zero selects the platform default uniform auto-size.
 */
@API(level = APIAccessLevel.PUBLIC)
public final class AdjustTitleAutoSizeStyle implements AdjustStyle<KSDialog> {
    private int maxLines;
    private int autoSizeMinTextSize;
    private int autoSizeMaxTextSize;
    private int autoSizeStepGranularity;

    @JvmOverloads
    public AdjustTitleAutoSizeStyle(
            int maxLines,
            int autoSizeMinTextSize,
            int autoSizeMaxTextSize,
            int autoSizeStepGranularity
    ) {
        // When a hot patch handles construction, it returns early and the fields keep their
        // default of zero.
        if (PatchProxy.isSupport(AdjustTitleAutoSizeStyle.class) && PatchProxy.applyVoidFourRefs(maxLines, autoSizeMinTextSize, autoSizeMaxTextSize, autoSizeStepGranularity, this, AdjustTitleAutoSizeStyle.class, "1")) {
            return;
        }
        this.maxLines = maxLines;
        this.autoSizeMinTextSize = autoSizeMinTextSize;
        this.autoSizeMaxTextSize = autoSizeMaxTextSize;
        this.autoSizeStepGranularity = autoSizeStepGranularity;
    }

    /**
     * Shorter overloads fill the omitted sizes with 0, which apply() reads as "not configured".
     */
    @JvmOverloads
    public AdjustTitleAutoSizeStyle(
            int maxLines,
            int autoSizeMinTextSize,
            int autoSizeMaxTextSize
    ) {
        this(maxLines, autoSizeMinTextSize, autoSizeMaxTextSize, 0);
    }

    @JvmOverloads
    public AdjustTitleAutoSizeStyle(
            int maxLines,
            int autoSizeMinTextSize
    ) {
        this(maxLines, autoSizeMinTextSize, 0, 0);
    }

    @JvmOverloads
    public AdjustTitleAutoSizeStyle(
            int maxLines
    ) {
        this(maxLines, 0, 0, 0);
    }


    @Override
    public void apply(@NotNull KSDialog dialog) {
        if (PatchProxy.applyVoidOneRefs(dialog, this, AdjustTitleAutoSizeStyle.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        TextView titleView = null;
        View popupView = dialog.getPopupView();
        if (popupView != null) {
            // The cast assumes the view with the title id is a TextView; any other type throws
            // ClassCastException.
            titleView = (TextView) popupView.findViewById(R.id.title);
        }
        if (titleView == null) {
            return;
        }

        // A maxLines of 0 or below leaves the view's own line limit unchanged.
        if (this.maxLines > 0) {
            titleView.setMaxLines(this.maxLines);
        }

        // No complete explicit configuration: fall back to the default uniform auto size
        if (
                (this.autoSizeMinTextSize == 0 || this.autoSizeMaxTextSize == 0 || this.autoSizeStepGranularity == 0)) {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(titleView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        } else {
            // Sizes are in sp. For example min 12, max 20, step 2 gives candidate sizes 12, 14,
            // 16, 18, 20. All three values are set here, and together they must form a valid
            // configuration.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    titleView,
                    this.autoSizeMinTextSize,
                    this.autoSizeMaxTextSize,
                    this.autoSizeStepGranularity,
                    TypedValue.COMPLEX_UNIT_SP
            );
        }
    }
}
