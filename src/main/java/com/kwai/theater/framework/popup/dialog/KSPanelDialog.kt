/*
 * Sets up a builder for a bottom panel, following the same steps as the bottom dialog style but
 * with panel resources. applyStyle adds the close-icon hotspot adjustment, a view-state callback
 * with the standard bottom layout and the style resource, the bottom animation view id and the in
 * and out animators. It then returns the builder typed as T. When the icon size is RATIO_DEFAULT,
 * it also sets FIT_XY scaling, the panel placeholder and top-corner radii.
 * applyStyleCustomerLayout skips the callback and icon defaults and adds a bold-title adjustment.
 */
package com.kwai.theater.framework.popup.dialog

import android.widget.ImageView
import androidx.annotation.StyleRes
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.popup.R
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel
import com.kwai.theater.framework.popup.common.PopupAnimatorFactory
import com.kwai.theater.framework.popup.dialog.adjust.AdjustCloseIconHotspotStyle
import com.kwai.theater.framework.popup.dialog.adjust.AdjustTitleBoldStyle
import com.kwai.theater.framework.popup.dialog.callback.CustomerBottomStyleViewState
import com.kwai.theater.utility.ViewUtils

@API(level = APIAccessLevel.PUBLIC)
class KSPanelDialog constructor(builder: Builder) : KSDialog(builder) {

    companion object {

        @Suppress("UNCHECKED_CAST")
        fun <T : Builder<*>> applyStyle(@StyleRes styleId: Int, builder: T): T {

            // A null icon size, or any value other than RATIO_DEFAULT, skips these icon defaults.
            builder.mDialogIconSizeInter?.let { iconSizeInter ->
                if (iconSizeInter == DialogIconSizeEnum.RATIO_DEFAULT) {
                    builder.setIconScaleType(ImageView.ScaleType.FIT_XY)
                    builder.setIconPlaceHolder(R.drawable.widget_bottom_panel_icon_placeholder)

                    // 顶部圆角
                    builder.setIconRadius(
                        R.dimen.widget_bottom_panel_radius,
                        R.dimen.widget_bottom_panel_radius,
                        0,
                        0
                    )
                }
            }

            // Unlike the bottom dialog, both pixel insets are 0. Only the first radius argument
            // reads the panel radius, and the last is 0f.
            return builder.addAdjustStyles(AdjustCloseIconHotspotStyle())
                .setOnViewStateCallback(
                    CustomerBottomStyleViewState(
                        styleId,
                        R.layout.dialog_bottom_standard_layout,
                        0,
                        0,
                        ViewUtils.dimen(
                            ServiceProvider.getContext(),
                            R.dimen.widget_bottom_panel_radius
                        ),
                        0f
                    )
                )
                .setPopupAnimViewId(R.id.widget_popup_bottom_anim_view)
                .setInAnimatorProvider { PopupAnimatorFactory.createBottomDialogInAnimator(it) }
                .setOutAnimatorProvider { PopupAnimatorFactory.createBottomDialogOutAnimator(it) } as T
        }

        /**
         * Leaves layout and icon settings to the caller. It adds only adjustments, the animation
         * view id and the animators.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T : Builder<*>> applyStyleCustomerLayout(builder: T): T {

            return builder.addAdjustStyles(AdjustTitleBoldStyle())
                .addAdjustStyles(AdjustCloseIconHotspotStyle())
                .setPopupAnimViewId(R.id.widget_popup_bottom_anim_view)
                .setInAnimatorProvider { PopupAnimatorFactory.createBottomDialogInAnimator(it) }
                .setOutAnimatorProvider { PopupAnimatorFactory.createBottomDialogOutAnimator(it) } as T
        }
    }
}
