/*
 * Configures a dialog builder for the bottom style and hands back the same builder typed as the
 * caller's subtype. applyStyle registers the close-icon hotspot adjustment, a view-state callback
 * built from the given style resource and the standard bottom layout, the bottom animation view
 * id, and in and out animator providers from PopupAnimatorFactory. When the icon size is
 * RATIO_DEFAULT, it also sets icon scaling, a placeholder and corner radii.
 * applyStyleCustomerLayout sets no callback and no icon defaults, and adds a bold-title
 * adjustment.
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

/**
 * 底部Dialog
 */
@API(level = APIAccessLevel.PUBLIC)
class KSBottomDialog constructor(builder: Builder) : KSDialog(builder) {

    companion object {

        /**
         * The chain's result is cast to T so a caller holding a concrete Builder subtype keeps
         * that type for further chaining. The cast is unchecked, hence the suppression.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T : Builder<*>> applyStyle(@StyleRes styleId: Int, builder: T): T {

            // Icon settings change only when an icon size was chosen and it equals RATIO_DEFAULT.
            // A null size or any other value leaves icon scale, placeholder and radius as the
            // builder already has them.
            builder.mDialogIconSizeInter?.let { iconSizeInter ->
                if (iconSizeInter == DialogIconSizeEnum.RATIO_DEFAULT) {
                    builder.setIconScaleType(ImageView.ScaleType.FIT_XY)
                    builder.setIconPlaceHolder(R.drawable.widget_bottom_dialog_icon_placeholder)

                    // 顶部圆角
                    builder.setIconRadius(
                        R.dimen.widget_bottom_dialog_radius,
                        R.dimen.widget_bottom_dialog_radius,
                        0,
                        0
                    )
                }
            }

            // The two dip values, 11 and 16, are converted to pixels with the context from
            // ServiceProvider. Both trailing arguments read the same bottom dialog radius
            // dimension.
            return builder.addAdjustStyles(AdjustCloseIconHotspotStyle())
                .setOnViewStateCallback(
                    CustomerBottomStyleViewState(
                        styleId,
                        R.layout.dialog_bottom_standard_layout,
                        ViewUtils.dip2px(
                            ServiceProvider.getContext(),
                            11f
                        ),
                        ViewUtils.dip2px(
                            ServiceProvider.getContext(),
                            16f
                        ),
                        ViewUtils.dimen(
                            ServiceProvider.getContext(),
                            R.dimen.widget_bottom_dialog_radius
                        ),
                        ViewUtils.dimen(
                            ServiceProvider.getContext(),
                            R.dimen.widget_bottom_dialog_radius
                        )
                    )
                )
                .setPopupAnimViewId(R.id.widget_popup_bottom_anim_view)
                .setInAnimatorProvider { PopupAnimatorFactory.createBottomDialogInAnimator(it) }
                .setOutAnimatorProvider { PopupAnimatorFactory.createBottomDialogOutAnimator(it) } as T
        }

        /**
         * For callers that provide their own layout. Only adjust styles, the animation view id and
         * the animators are set, so any view-state callback stays as the caller configured it.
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
