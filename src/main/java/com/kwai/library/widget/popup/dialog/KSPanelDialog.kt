/*
 * Sets up a KSDialog.Builder as a bottom panel. Both companion functions chain adjust styles, the
 * anim view id and in/out animator providers onto the builder, then return that same builder cast
 * back to its own type. applyStyle also takes a style resource and installs a view-state callback
 * that uses the standard bottom layout and a corner radius, and it styles a default-ratio icon.
 * applyStyleCustomerLayout leaves the layout to the caller and adds bold-title styling instead.
 * Each function and each animator provider first asks PatchProxy, and any result other than the
 * PatchProxyResult class replaces the normal path.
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
class KSPanelDialog(builder: KSDialog.Builder) : KSDialog(builder) {
    companion object {
        fun <T : KSDialog.Builder> applyStyle(
            @StyleRes styleId: Int,
            builder: T
        ): T {
            val result = PatchProxy.applyIntObject(
                Companion::class.java,
                "1",
                this,
                styleId,
                builder
            )
            // The PatchProxyResult class object serves as the "not handled" marker and is compared
            // by identity. Any other returned object is handed back as the builder, and none of
            // the styling below runs.
            if (result !== PatchProxyResult::class.java) {
                return result as T
            }
            builder.also {
                // Only a RATIO_DEFAULT icon size gets fit-to-bounds scaling, the panel placeholder
                // and radius-rounded corners on the first two radius arguments. Unset or other
                // sizes keep whatever icon settings the builder already has.
                if (it.mDialogIconSizeInter != null && it.mDialogIconSizeInter === DialogIconSizeEnum.RATIO_DEFAULT) {
                    it.setIconScaleType(ImageView.ScaleType.FIT_XY)
                    it.setIconPlaceHolder(R.drawable.widget_bottom_panel_icon_placeholder)
                    it.setIconRadius(
                        R.dimen.widget_bottom_panel_radius,
                        R.dimen.widget_bottom_panel_radius,
                        0,
                        0
                    )
                }
            }
            // The same radius resource used for the icon corners is passed here, resolved to a
            // dimension by CommonUtil.dimen. This keeps panel and icon corners matched when the
            // resource changes. The given style id travels into the callback unchanged.
            return builder.addAdjustStyles(AdjustCloseIconHotspotStyle()).setOnViewStateCallback(
                CustomerBottomStyleViewState(
                    styleId,
                    R.layout.dialog_bottom_standard_layout,
                    0,
                    0,
                    CommonUtil.dimen(R.dimen.widget_bottom_panel_radius),
                    0f
                )
            ).setPopupAnimViewId(R.id.widget_popup_bottom_anim_view)
                .setInAnimatorProvider(object : PopupInterface.AnimatorProvider {
                    // The object expression builds a new provider on every applyStyle call, so
                    // builders never share a provider instance. The animation targets the view
                    // found through the anim view id set just above.
                    override fun onCreateAnimator(view: View?): Animator {
                        val result = PatchProxy.applyOneRefs(view, this, javaClass, "1")
                        if (result !== PatchProxyResult::class.java) {
                            return result as Animator
                        }
                        return PopupAnimatorFactory.createBottomDialogInAnimator(view)
                    }
                }).setOutAnimatorProvider(object : PopupInterface.AnimatorProvider {
                    // This is the counterpart of the in-animator: it builds the bottom-dialog
                    // out-animation for the same anim view, with its own PatchProxy check first.
                    override fun onCreateAnimator(view: View?): Animator {
                        val result = PatchProxy.applyOneRefs(view, this, javaClass, "1")
                        if (result !== PatchProxyResult::class.java) {
                            return result as Animator
                        }
                        return PopupAnimatorFactory.createBottomDialogOutAnimator(view)
                    }
                }) as T
        }

        /**
         * Gives the bottom-panel motion, bold title and close-icon hotspot to builders that supply
         * their own content. Unlike applyStyle, it installs no view-state callback, takes no style
         * id and leaves icon settings untouched.
         */
        fun <T : KSDialog.Builder> applyStyleCustomerLayout(builder: T): T {
            val result = PatchProxy.applyOneRefs(
                builder,
                this,
                Companion::class.java,
                "2"
            )
            if (result !== PatchProxyResult::class.java) {
                return result as T
            }
            return builder.addAdjustStyles(AdjustTitleBoldStyle()).addAdjustStyles(
                AdjustCloseIconHotspotStyle()
            ).setPopupAnimViewId(R.id.widget_popup_bottom_anim_view)
                .setInAnimatorProvider(object : PopupInterface.AnimatorProvider {
                    override fun onCreateAnimator(view: View?): Animator {
                        val result = PatchProxy.applyOneRefs(view, this, javaClass, "1")
                        if (result !== PatchProxyResult::class.java) {
                            return result as Animator
                        }
                        return PopupAnimatorFactory.createBottomDialogInAnimator(view)
                    }
                }).setOutAnimatorProvider(object : PopupInterface.AnimatorProvider {
                    override fun onCreateAnimator(view: View?): Animator {
                        val result = PatchProxy.applyOneRefs(view, this, javaClass, "1")
                        if (result !== PatchProxyResult::class.java) {
                            return result as Animator
                        }
                        return PopupAnimatorFactory.createBottomDialogOutAnimator(view)
                    }
                }) as T
        }
    }
}
