/*
 * Prepares a builder for the standard centered dialog. applyStyle picks a single-button or unexact
 * button mode from the two button texts. It then adds AdjustCenterSimpleStyle and a view-state
 * callback built from the style resource, the standard center layout and that mode, and returns
 * the builder as its own type.
 */
package com.kwai.theater.framework.popup.dialog

import android.text.TextUtils
import androidx.annotation.StyleRes
import com.kwai.theater.framework.popup.R
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel
import com.kwai.theater.framework.popup.dialog.adjust.AdjustCenterSimpleStyle
import com.kwai.theater.framework.popup.dialog.callback.CenterSimpleStyleViewState

/**
 * 中心Dialog
 */
@API(level = APIAccessLevel.PUBLIC)
class KSCenterDialog constructor(builder: Builder) : KSDialog(builder) {

    @API(level = APIAccessLevel.PUBLIC)
    companion object {

        @Suppress("UNCHECKED_CAST")
        fun <T : Builder<*>> applyStyle(@StyleRes styleId: Int, builder: T): T {

            // 只有一个按钮有文案时为单按钮样式
            val buttonType =
                if ((TextUtils.isEmpty(builder.positiveText) and !TextUtils.isEmpty(builder.negativeText)) or
                    (!TextUtils.isEmpty(builder.positiveText) and
                    TextUtils.isEmpty(builder.negativeText))
                ) {
                    // Exactly one text is non-empty. For example, positive "OK" with negative null
                    // passes, since TextUtils.isEmpty counts null as empty.
                    CenterSimpleStyleViewState.ButtonType.SINGLE
                } else {
                    // Both texts set, or both empty, land here.
                    CenterSimpleStyleViewState.ButtonType.UNEXACT
                }

            return builder.addAdjustStyles(AdjustCenterSimpleStyle())
                .setOnViewStateCallback(
                    CenterSimpleStyleViewState(
                        styleId,
                        R.layout.popup_center_dialog_standard_layout,
                        buttonType
                    )
                ) as T
        }
    }
}
