/*
 * Builds, in code, the pop-up bubble shown beside a tapped danmaku: a root FrameLayout holding a
 * small triangle arrow and a rounded horizontal strip of action buttons. The above flag decides
 * whether the arrow sits under the strip or over it. createView fills the lateinit fields arrow,
 * likeButton and likeText, so reading them before that call throws. Each plain button passes the
 * same danmaku to its matching BarrageOperationCallback method, while the like button's text and
 * click come from separate closure objects that receive this layout.
 */
package com.kwai.theater.component.danmaku.ui

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.kwai.theater.component.danmaku.helper.BarrageClickPopHelper
import com.kwai.theater.component.slide.detail.danmaku.helper.ViewTouchHelper
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.component.slide.base.R
import com.velbeno.gifshow.widget.DuplicatedClickFilter

class DanmakuOperationBubbleLayout(
    context: Context,
    internal val above: Boolean,
    internal val danmaku: DanmakuData,
    internal val callback: BarrageClickPopHelper.BarrageOperationCallback
) : IWrittenLayout(context) {

    lateinit var arrow: View
    lateinit var likeButton: ImageView
    lateinit var likeText: TextView
    override fun createView(): FrameLayout {
        return newFrameLayout(
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        ) {
            // Both heights are pixel values from dip2px, so the margins below are pixel offsets;
            // if bubbleHeight comes out as 80, an above arrow starts at 79.
            val arrowHeight = dip2px(6f)
            val bubbleHeight = dip2px(40f)
            // The minus one and the 1-pixel top margin make arrow and bubble share one pixel row
            // either way: below, the arrow spans 1 to arrowHeight+1 while the bubble starts at
            // arrowHeight.
            arrow = imageView(
                wrapLparams { if (above) marginTop(bubbleHeight - 1) else marginTop(1) }.pxHeight(arrowHeight).centerHorizontal()
            ) {
                // the arrow points down when the bubble sits above the danmaku
                if (above) {
                    rotation = 180f
                }
                scaleType = ImageView.ScaleType.CENTER_CROP
                setImageResource(R.drawable.feed_floating_danmaku_bubble_triangle)
            }
            // Orientation 0 is LinearLayout.HORIZONTAL, so buttons run left to right as like,
            // copy, report, delete.
            linearLayout(
                0,
                wrapLparams {
                    // When the bubble is below the danmaku the arrow sits on top, so the bubble is
                    // pushed down by the arrow height; when above, the bubble starts at the top
                    // and the arrow sits below it.
                    if (!above) {
                        marginTop(arrowHeight)
                    }
                }.pxHeight(bubbleHeight)
            ) {
                background = GradientDrawable().apply {
                    cornerRadius = dip2px(8f).toFloat()
                    setColor(color(R.color.color_base_blue_growth_6_a96))
                }
                clipToPadding = false
                clipChildren = false
                setPadding(dip2px(6f), 0, dip2px(6f), 0)
                like()
                item(R.drawable.feed_floating_longvideo_danmukucopy_24, R.string.danmaku_copy_pop, -1f) {
                    callback.onCopyClick(danmaku)
                }
                // Report and delete are added only when the danmaku allows them, so the
                // wrap-content strip holds two, three or four buttons.
                if (danmaku.enableReport()) {
                    item(R.drawable.common_base_report_24, R.string.inform, -1f) {
                        callback.onReportClick(danmaku)
                    }
                }
                if (danmaku.enableDelete()) {
                    item(R.drawable.feed_floating_longvideo_delete, R.string.danmaku_delete, -1f) {
                        callback.onDeleteClick(danmaku)
                    }
                }
            }
        }
    }

    /**
     * Unlike item, this cell keeps its icon and text in likeButton and likeText, which stay
     * reachable after building.
     */
    fun LinearLayout.like() {
        frameLayout(
            wrapLparams().matchHeight()
                .marginHorizontal(dip2px(2f))
        ) {
            setPadding(dip2px(8f), 0, dip2px(8f), 0)
            clipToPadding = false
            clipChildren = false
            likeButton = imageView(
                dpLparams(20f, 20f).centerVertical()
            ) {
                scaleType = ImageView.ScaleType.FIT_CENTER
                // 点赞
                val stateListDrawable = StateListDrawable()
                val defaultDrawable =
                    drawable(R.drawable.danmaku_unselected_fill_like_icon) // 默认样式
                val selectedDrawable =
                    drawable(R.drawable.danmaku_like_selector)
                // The selected entry must be added before the empty state set, because
                // StateListDrawable takes the first matching entry and an empty set matches every
                // state; reversed, the default icon would always show.
                stateListDrawable.addState(
                    intArrayOf(android.R.attr.state_selected),
                    selectedDrawable
                )
                stateListDrawable.addState(
                    intArrayOf(),
                    defaultDrawable
                )
                setImageDrawable(stateListDrawable)
                // The icon starts from danmaku.like; changing isSelected later swaps the drawable
                // without rebuilding the view.
                isSelected = danmaku.like
            }
            likeText = textView(
                wrapLparams().centerVertical().marginLeft(dip2px(24f)),
                DanmakuOperationBubbleLayoutLikeClosure1x2(this@DanmakuOperationBubbleLayout)
            )
            ViewTouchHelper.setTouchAlpha(this, 0.5f)
            setOnClickListener(DanmakuOperationBubbleLayoutLikeClosure1x3(this@DanmakuOperationBubbleLayout))
        }
    }

    /**
     * Every caller here passes -1f for marginLeftDp instead of the 2f default, and that left
     * margin is applied after marginHorizontal.
     */
    fun LinearLayout.item(
        @DrawableRes iconId: Int,
        @StringRes strId: Int,
        marginLeftDp: Float = 2f,
        clickListener: () -> Unit,
    ) = frameLayout(
        wrapLparams().matchHeight()
            .marginHorizontal(dip2px(2f))
            .marginLeft(dip2px(marginLeftDp))
    ) {
        setPadding(dip2px(8f), 0, dip2px(8f), 0)

        imageView(
            dpLparams(20f, 20f).centerVertical()
        ) {
            setImageResource(iconId)
            // The tint paints any icon resource white regardless of its own colors.
            imageTintList = ColorStateList.valueOf(color(R.color.color_base_white))
        }
        textView(
            wrapLparams().centerVertical().marginLeft(dip2px(24f))
        ) {
            setTextColor(color(R.color.color_base_white))
            setText(string(strId))
        }

        ViewTouchHelper.setTouchAlpha(this, 0.5f)
        // clickListener runs from doClick of a DuplicatedClickFilter subclass rather than from a
        // plain OnClickListener.
        setOnClickListener(object : DuplicatedClickFilter() {
            override fun doClick(v: View?) {
                clickListener()
            }
        })
    }
}
