/*
 * Provides deprecated helpers for bottom sheets. One fills unset parts of a KwaiSheet.Builder with
 * list-style defaults: the adapter, item layout, an adjust style, the animation view id and the
 * bottom view-state callback. Two factories return animator callbacks that slide a view vertically
 * by its own measured height over a given duration. Each callback attaches the optional listener
 * and starts the animator at once, so listeners see its start and end events.
 */
package com.kwai.library.widget.popup.sheet

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

import com.kwai.library.widget.popup.R
import com.kwai.library.widget.popup.common.PopupInterface
import com.kwai.library.widget.popup.dialog.callback.OnBottomViewStateCallback
import com.kwai.library.widget.popup.sheet.adjust.RecycleViewAdjustStyle
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel

@API(level = APIAccessLevel.PUBLIC)
@Deprecated(
    level = DeprecationLevel.WARNING,
    replaceWith = ReplaceWith("KwaiSheet.applyStyle"),
    message = "废弃"
)
object SheetBuilderFactory {
    @Deprecated(
        level = DeprecationLevel.WARNING,
        replaceWith = ReplaceWith("KwaiSheet.applyStyle"),
        message = "废弃"
    )
    @JvmStatic
    fun <T : KwaiSheet.Builder> applySheetListDialogStyle(builder: T): T {
        // A caller's adapter is kept when set. A layout id of -1 counts as unset and falls back to
        // the default list item layout. The RecycleViewAdjustStyle goes in at index 0, ahead of
        // any adjust styles already added.
        return builder.setAdapter(builder.mAdapter ?: SheetListSimpleAdapter(builder))
            .setSheetItemLayout(if (builder.mSheetItemLayout != -1) builder.mSheetItemLayout else R.layout.sheet_list_item_view)
            .addAdjustStyles(0, RecycleViewAdjustStyle())
            .setPopupAnimViewId(R.id.widget_popup_bottom_anim_view)
            .setOnViewStateCallback(OnBottomViewStateCallback(R.layout.sheet_list_layout_view))
            as T
    }

    @JvmStatic
    fun createBottomSlideInAnimator(duration: Int): PopupInterface.OnAnimatorCallback {
        return object : PopupInterface.OnAnimatorCallback {
            override fun onStartAnimator(
                view: View,
                listener: Animator.AnimatorListener?
            ) {
                // The view starts one height below its resting place and rises to 0. For a
                // 600px-tall view and a duration of 300, translationY goes 600→0 in 300 ms. An
                // unmeasured view has height 0 and does not move.
                val animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.measuredHeight.toFloat(), 0F)
                    .setDuration(duration.toLong())
                if (listener != null) {
                    animator.addListener(listener)
                }
                animator.start()
            }
        }
    }

    @JvmStatic
    fun createBottomSlideOutAnimator(duration: Int): PopupInterface.OnAnimatorCallback {
        return object : PopupInterface.OnAnimatorCallback {
            override fun onStartAnimator(
                view: View,
                listener: Animator.AnimatorListener?
            ) {
                // With a single target value, the animation runs from the current translationY
                // down to the measured height, moving the view out below its resting place.
                val animator =
                    ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.measuredHeight.toFloat())
                        .setDuration(duration.toLong())
                if (listener != null) {
                    animator.addListener(listener)
                }
                animator.start()
            }
        }
    }
}
