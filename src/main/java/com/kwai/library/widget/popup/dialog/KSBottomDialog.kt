/*
 * Offers two builder presets for bottom dialogs. applyStyle sets up the icon when its size is
 * RATIO_DEFAULT and adds the close-icon hotspot adjustment. It also installs a view-state callback
 * with the bottom standard layout and wires the bottom-dialog in and out animators to the bottom
 * anim view. applyStyleCustomerLayout adds title-bold and hotspot adjustments and the same
 * animators, but sets no layout callback or icon options. Both change the given builder and return
 * that same instance for chaining.
 */
package com.kwai.library.widget.popup.dialog

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import androidx.annotation.StyleRes
import com.kwai.library.widget.popup.R
import com.kwai.library.widget.popup.common.PopupAnimatorFactory
import com.kwai.library.widget.popup.common.PopupInterface
import com.kwai.library.widget.popup.dialog.adjust.AdjustCloseIconHotspotStyle
import com.kwai.library.widget.popup.dialog.adjust.AdjustTitleBoldStyle
import com.kwai.library.widget.popup.dialog.callback.CustomerBottomStyleViewState
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel
import com.velbeno.gifshow.util.CommonUtil

@API(level = APIAccessLevel.PUBLIC)
class KSBottomDialog internal constructor(builder: KSDialog.Builder) : KSDialog(builder) {
    companion object {
        fun <T : KSDialog.Builder> applyStyle(@StyleRes styleId: Int, builder: T): T {
            // applyIntObject receives the style id as an int together with the builder. A
            // non-sentinel result is returned as the builder and the styling below is skipped.
            val patchProxyResult = PatchProxy.applyIntObject(Companion::class.java, "1",
                    this, styleId, builder)
            if (patchProxyResult !== PatchProxyResult::class.java) {
                return patchProxyResult as T
            }
            val iconSizeEnum = builder.mDialogIconSizeInter
            // This is a dimension resource id. setIconRadius receives the id itself, while the
            // view-state callback receives it resolved through CommonUtil.dimen.
            val defaultSpace = R.dimen.widget_bottom_dialog_radius
            // The FIT_XY scale, the placeholder and the radius are applied only for RATIO_DEFAULT.
            // A null icon size skips them. The radius call sets its first two arguments to the
            // dimension and its last two to zero.
            if (iconSizeEnum != null && iconSizeEnum == DialogIconSizeEnum.RATIO_DEFAULT) {
                builder.setIconScaleType(ImageView.ScaleType.FIT_XY)
                builder.setIconPlaceHolder(R.drawable.widget_bottom_dialog_icon_placeholder)
                builder.setIconRadius(defaultSpace, defaultSpace, 0, 0)
            }
            return builder
                    .addAdjustStyles(AdjustCloseIconHotspotStyle())
                    .setOnViewStateCallback(CustomerBottomStyleViewState(styleId,
                            R.layout.dialog_bottom_standard_layout, CommonUtil.dip2px(11f),
                            CommonUtil.dip2px(16f), CommonUtil.dimen(defaultSpace),
                            CommonUtil.dimen(defaultSpace)))
                    .setPopupAnimViewId(R.id.widget_popup_bottom_anim_view)
                    .setInAnimatorProvider(object : PopupInterface.AnimatorProvider {
                        override fun onCreateAnimator(view: View?): Animator {
                            val patchResult = PatchProxy.applyOneRefs(view, this, javaClass, "1")
                            return if (patchResult !== PatchProxyResult::class.java) {
                                patchResult as Animator
                            } else PopupAnimatorFactory.createBottomDialogInAnimator(view)
                        }
                    })
                    .setOutAnimatorProvider(object : PopupInterface.AnimatorProvider {
                        override fun onCreateAnimator(view: View?): Animator {
                            val patchResult = PatchProxy.applyOneRefs(view, this, javaClass, "1")
                            return if (patchResult !== PatchProxyResult::class.java) {
                                patchResult as Animator
                            } else PopupAnimatorFactory.createBottomDialogOutAnimator(view)
                        }
                    })
        }

        /**
         * Preset for dialogs that supply their own layout. It sets no view-state callback and no
         * icon options, so anything already set on the builder for those stays as it was.
         */
        fun <T : KSDialog.Builder> applyStyleCustomerLayout(builder: T): T {
            val patchProxyResult = PatchProxy.applyOneRefs(
                    builder, this, Companion::class.java, "2")
            if (patchProxyResult !== PatchProxyResult::class.java) {
                return patchProxyResult as T
            }
            // Adjust styles are added in this order: title bold first, then the close-icon
            // hotspot.
            return builder
                    .addAdjustStyles(AdjustTitleBoldStyle())
                    .addAdjustStyles(AdjustCloseIconHotspotStyle())
                    .setPopupAnimViewId(R.id.widget_popup_bottom_anim_view)
                    .setInAnimatorProvider(object : PopupInterface.AnimatorProvider {
                        override fun onCreateAnimator(view: View?): Animator {
                            val patchResult = PatchProxy.applyOneRefs(view, this, javaClass, "1")
                            return if (patchResult !== PatchProxyResult::class.java) {
                                patchResult as Animator
                            } else PopupAnimatorFactory.createBottomDialogInAnimator(view)
                        }

                    })
                    .setOutAnimatorProvider(object : PopupInterface.AnimatorProvider {
                        override fun onCreateAnimator(view: View?): Animator {
                            val patchResult = PatchProxy.applyOneRefs(view, this, javaClass, "1")
                            return if (patchResult !== PatchProxyResult::class.java) {
                                patchResult as Animator
                            } else PopupAnimatorFactory.createBottomDialogOutAnimator(view)
                        }
                    })
        }
    }
}
