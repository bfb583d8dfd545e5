/*
 * Offers a preset for centered dialogs. It picks a button layout type from which button texts are
 * set, adds the center-simple and touch-outside adjustments, and installs a view-state callback
 * with the center standard layout. The builder passed in is changed and returned.
 */
package com.kwai.library.widget.popup.dialog

import android.text.TextUtils
import androidx.annotation.StyleRes
import com.kwai.library.widget.popup.R
import com.kwai.library.widget.popup.dialog.adjust.AdjustCenterSimpleStyle
import com.kwai.library.widget.popup.dialog.adjust.AdjustTouchOutsideStyle
import com.kwai.library.widget.popup.dialog.callback.CenterSimpleStyleViewState
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel

@API(level = APIAccessLevel.PUBLIC)
class KSCenterDialog internal constructor(builder: KSDialog.Builder) : KSDialog(builder) {
    @API(level = APIAccessLevel.PUBLIC)
    companion object {
        fun <T : KSDialog.Builder> applyStyle(@StyleRes styleId: Int, builder: T): T {
            // A non-sentinel PatchProxy result is returned as the builder, and no styles are
            // added.
            val patchProxyResult = PatchProxy.applyIntObject(Companion::class.java, "1",
                    this, styleId, builder)
            if (patchProxyResult !== PatchProxyResult::class.java) {
                return patchProxyResult as T
            }
            // exactly one of the two buttons has text
            val type: CenterSimpleStyleViewState.ButtonType =
                    if ((TextUtils.isEmpty(builder.positiveText) && !TextUtils.isEmpty(builder.negativeText)) || (!TextUtils.isEmpty(builder.positiveText) && TextUtils.isEmpty(builder.negativeText))) {
                        CenterSimpleStyleViewState.ButtonType.SINGLE
                    } else {
                        CenterSimpleStyleViewState.ButtonType.UNEXACT
                    }
            return builder.addAdjustStyles(AdjustCenterSimpleStyle())
                    .addAdjustStyles(AdjustTouchOutsideStyle())
                    .setOnViewStateCallback(CenterSimpleStyleViewState(styleId,
                            R.layout.center_dialog_standard_layout, type))
        }
    }
}
