/*
 * Makes a dialog's title TextView shrink its text to fit. apply looks up R.id.title in the popup
 * view, caps its lines when maxLines is positive, and then turns on uniform autosizing through
 * TextViewCompat. Explicit min, max and step values are used only when all three are nonzero.
 * Nothing changes when the popup view or the title is absent.
 */
package com.kwai.library.widget.popup.dialog.adjust

import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.core.widget.TextViewCompat

import com.kwai.library.widget.popup.R
import com.kwai.library.widget.popup.dialog.KSDialog
import com.kwai.robust.PatchProxy
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel

@API(level = APIAccessLevel.PUBLIC)
class AdjustTitleAutoSizeStyle @JvmOverloads constructor(
    private var maxLines: Int,
    private var autoSizeMinTextSize: Int = 0,
    autoSizeMaxTextSize: Int = 0,
    private var autoSizeStepGranularity: Int = 0
) : AdjustStyle<KSDialog> {
    /**
     * This field holds the constructor's autoSizeMaxTextSize argument, copied in by the init
     * block. Its default of zero selects platform autosizing.
     */
    private var autoSizeMaxTextSize = 0

    override fun apply(dialog: KSDialog) {
        if (PatchProxy.applyVoidOneRefs(
                dialog,
                this,
                AdjustTitleAutoSizeStyle::class.java,
                "1"
            )
        ) {
            return
        }
        val popupView: View? = dialog.popupView
        if (popupView != null) {
            val titleView: TextView? =
                popupView.findViewById(R.id.title)
            if (titleView != null) {
                // Zero or negative maxLines leaves the title's existing line limit as it is.
                if (maxLines > 0) {
                    titleView.setMaxLines(maxLines)
                }
                // Any size at zero means no complete explicit configuration, so uniform autosizing
                // uses the platform defaults.
                if (autoSizeMinTextSize == 0 || this.autoSizeMaxTextSize == 0 || autoSizeStepGranularity == 0) {
                    TextViewCompat.setAutoSizeTextTypeWithDefaults(
                        titleView,
                        TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
                    )
                } else {
                    // All three sizes set switch to explicit bounds interpreted in sp; e.g. min 12,
                    // max 18, step 1 tries 18, 17, ... down to 12 until the title fits.
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                        titleView, this.autoSizeMinTextSize, this.autoSizeMaxTextSize, autoSizeStepGranularity,
                        TypedValue.COMPLEX_UNIT_SP
                    )
                }
            }
        }
    }

    /**
     * Property initializers and init blocks run in declaration order, so this runs after the field
     * is set to 0. The field therefore ends up holding the constructor argument.
     */
    init {
        this.autoSizeMaxTextSize = autoSizeMaxTextSize
    }
}
