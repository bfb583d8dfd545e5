/*
 * Builds and shows list bubbles whose arrow side picks one of four per-position layouts. A style
 * resource is resolved through StyleConfig into a position (LEFT when absent) and a
 * CustomerAdjustStyle. Item layout, item decoration and adapter get defaults only where the
 * builder has none. Builder.applyStyle configures and returns the builder for further chaining,
 * while the companion applyStyle runs the same steps and then calls show(). Both install a view
 * callback that inflates the layout matching the position.
 */
package com.kwai.theater.framework.popup.bubble

import android.app.Activity
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import com.kwai.theater.framework.popup.KwaiBubbleBuilder
import com.kwai.theater.framework.popup.R
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel
import com.kwai.theater.framework.popup.bubble.adapter.BubbleSimpleAdapter
import com.kwai.theater.framework.popup.bubble.adjust.CustomerAdjustStyle
import com.kwai.theater.framework.popup.common.decoration.HorizontalItemDecoration
import com.kwai.theater.framework.popup.common.id.DIALOG_FT
import com.kwai.theater.framework.popup.common.id.DIALOG_TYPE

@API(level = APIAccessLevel.PUBLIC)
class BubbleList(builder: Builder) : Bubble(builder) {
    @API(level = APIAccessLevel.PUBLIC)
    open class Builder : KwaiBubbleBuilder {
        constructor(activity: Activity, ft: DIALOG_FT, type: DIALOG_TYPE, popupId: String) : super(
            activity,
            type,
            popupId,
        )

        override fun applyStyle(@StyleRes style: Int): Builder {
            val config =
                StyleConfig.getStyleConfig(this, style)
            val position = config?.position ?: BubbleInterface.Position.LEFT

            // Zero means no item layout has been set, so a layout the caller already chose is
            // kept.
            if (mListItemLayout == 0) {
                setListItemLayout(R.layout.bubble_list_item_view)
            }

            if (mListOrientation == 0 && mItemDecorations == null) {
                addItemDecoration(HorizontalItemDecoration())
            }

            setAdapter(mAdapter ?: BubbleSimpleAdapter(this))
            setPosition(position)
            addAdjustStyles(0, CustomerAdjustStyle(config))
            // The view is returned unattached (attachToRoot false), leaving its placement to the
            // bubble; the layout follows the resolved position, e.g. TOP inflates
            // bubble_layout_list_top.
            setOnViewStateCallback { _, inflater, container, _ ->
                inflater.inflate(BubbleList.getBubbleLayoutRes(position), container, false)
            }
            return this
        }

        override fun setLayoutRes(@LayoutRes layoutRes: Int): Builder {
            super.setLayoutRes(layoutRes)
            // Keeps an adapter the caller supplied and fills in BubbleSimpleAdapter only when none
            // is set.
            if (mAdapter == null) {
                setAdapter(BubbleSimpleAdapter(this))
            }
            return this
        }
    }

    companion object {
        @LayoutRes
        private var mLeftLayoutRes = R.layout.bubble_layout_list_left

        @LayoutRes
        private var mTopLayoutRes = R.layout.bubble_layout_list_top

        @LayoutRes
        private var mRightLayoutRes = R.layout.bubble_layout_list_right

        @LayoutRes
        private var mBottomLayoutRes = R.layout.bubble_layout_list_bottom

        /**
         * 应用样式
         */
        fun applyStyle(
            @StyleRes style: Int,
            builder: Builder,
        ): Bubble {
            val config =
                StyleConfig.getStyleConfig(builder, style)
            val position = config?.position ?: BubbleInterface.Position.LEFT

            if (builder.mListItemLayout == 0) {
                builder.setListItemLayout(R.layout.bubble_list_item_view)
            }

            if (builder.mListOrientation == 0 && builder.mItemDecorations == null) {
                builder.addItemDecoration(HorizontalItemDecoration())
            }

            // apply returns the same builder, so show() runs only after the adapter, position,
            // adjust style and view callback are in place.
            return builder.apply {
                setAdapter(mAdapter ?: BubbleSimpleAdapter(this))
                setPosition(position)
                //样式调节
                addAdjustStyles(
                    0,
                    CustomerAdjustStyle(config),
                )
                setOnViewStateCallback { _, inflater, container, _ ->
                    inflater.inflate(getBubbleLayoutRes(position), container, false)
                }
            }.show() as Bubble
        }

        /**
         * The when is exhaustive over the four positions, so adding a Position value stops this
         * from compiling until that value gets a layout.
         */
        fun getBubbleLayoutRes(position: BubbleInterface.Position): Int {
            return when (position) {
                BubbleInterface.Position.LEFT -> mLeftLayoutRes
                BubbleInterface.Position.TOP -> mTopLayoutRes
                BubbleInterface.Position.RIGHT -> mRightLayoutRes
                BubbleInterface.Position.BOTTOM -> mBottomLayoutRes
            }
        }

        /**
         * Applies no style, unlike applyStyle: it only defaults the adapter, inflates the given
         * layout and casts the result of show() to Bubble.
         */
        fun showBubble(
            builder: Builder,
            @LayoutRes layoutRes: Int,
        ): Bubble {
            if (builder.mAdapter == null) {
                builder.setAdapter(BubbleSimpleAdapter(builder))
            }
            return builder.setOnViewStateCallback { _, inflater, parent, _ ->
                inflater.inflate(layoutRes, parent, false)
            }.show() as Bubble
        }
    }
}
