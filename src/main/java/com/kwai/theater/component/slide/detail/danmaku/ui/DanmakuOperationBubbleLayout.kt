/*
 * Builds a pop-up bubble of actions for one danmaku: a rounded blue bar of buttons plus a small
 * triangle arrow that sits either below or above the bar. createView stacks the arrow and the bar
 * inside one wrap-content frame. It fills the bar with a like entry and a copy entry, then adds
 * report and delete entries only when the danmaku allows them. Every entry sends its click to the
 * BarrageOperationCallback together with this danmaku.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.kwai.theater.component.base.utils.DuplicatedClickListener
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.danmaku.helper.BarrageClickPopHelper
import com.kwai.theater.component.slide.detail.danmaku.helper.ViewTouchHelper
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData

/**
 * When above is true, the arrow goes under the bar and is rotated; otherwise it goes on top of the
 * bar.
 */
class DanmakuOperationBubbleLayout(
    context: Context,
    private val above: Boolean,
    internal val danmaku: DanmakuData,
    private val callback: BarrageClickPopHelper.BarrageOperationCallback,
) : IWrittenLayout(context) {

    /**
     * These fields are only assigned inside createView, so reading them earlier throws.
     */
    lateinit var arrow: View
    lateinit var likeButton: ImageView
    lateinit var likeText: TextView
    override fun createView(): FrameLayout {
        return newFrameLayout(
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        ) {
            // Both heights are pixel values. With 6dp and 40dp, the frame is about 46dp tall in
            // either layout.
            val arrowHeight = dip2px(6.0F)
            val barHeight = dip2px(40.0F)

            arrow = imageView(
                wrapLparams {
                    // In both cases the arrow overlaps the bar's edge by one pixel. Above, the
                    // arrow starts at barHeight-1. Below, it spans from 1 to arrowHeight+1, while
                    // the bar starts at arrowHeight.
                    if (above) marginTop(barHeight - 1) else marginTop(1)
                }.pxHeight(arrowHeight)
                    .centerHorizontal()
            ) {
                if (above) {
                    // Rotation turns the same triangle image upside down for the under-bar
                    // position.
                    rotation = 180F
                }
                scaleType = ImageView.ScaleType.CENTER_CROP
                setImageResource(R.drawable.feed_floating_danmaku_bubble_triangle)
            }

            linearLayout(
                0,
                wrapLparams {
                    // When the arrow sits on top, the bar is pushed down by the arrow's height so
                    // they stack. Otherwise the bar starts at the top and the arrow sits below it.
                    if (!above) {
                        marginTop(arrowHeight)
                    }
                }.pxHeight(barHeight)
            ) {
                background =
                    GradientDrawable().also {
                        it.cornerRadius = dip2px(8.0f).toFloat()
                        it.setColor(color(R.color.color_base_blue_growth_6_a96))
                    }
                // Keeps content that lies in the padding or outside a child's bounds from being
                // cut off.
                clipToPadding = false
                clipChildren = false
                setPadding(dip2px(6.0f), 0, dip2px(6.0f), 0)

                like()
                // Passes -1dp as the left margin instead of the default 2dp.
                item(
                    R.drawable.feed_floating_longvideo_danmukucopy_24,
                    R.string.danmaku_copy_pop,
                    -1.0f
                ) {
                    callback.onCopyClick(danmaku)
                }
                // The bar wraps its content, so it widens with each optional entry that is added.
                if (danmaku.enableReport()) {
                    item(R.drawable.common_base_report_24, R.string.inform, -1.0f) {
                        callback.onReportClick(danmaku)
                    }
                }
                if (danmaku.enableDelete()) {
                    item(R.drawable.feed_floating_longvideo_delete, R.string.danmaku_delete, -1.0f) {
                        callback.onDeleteClick(danmaku)
                    }
                }
            }
        }
    }

    /**
     * Unlike item, this sets no icon image or text itself. It stores the icon and label views in
     * fields and hands the label to LikeTextViewInitializer.
     */
    private fun LinearLayout.like() {
        frameLayout(wrapLparams().matchHeight().marginHorizontal(dip2px(2.0F))) {
            setPadding(dip2px(8.0f), 0, dip2px(8.0f), 0)
            clipToPadding = false
            clipChildren = false
            likeButton = imageView(dpLparams(20.0F, 20.0F).centerVertical()) {
                imageTintList = ColorStateList.valueOf(
                    color(R.color.color_base_white)
                )
            }

            likeText = textView(wrapLparams().centerVertical().marginLeft(dip2px(24.0F))) {
                LikeTextViewInitializer(this@DanmakuOperationBubbleLayout).invoke(this)
            }
            ViewTouchHelper.setTouchAlpha(this, 0.5F)
            // Sends the inverted current state, so the callback receives the state being
            // requested: a liked danmaku yields false.
            setOnClickListener(DuplicatedClickListener {
                callback.onLikeClick(danmaku, !danmaku.like)
            })
        }
    }

    /**
     * The 20dp icon sits at the left padding edge, and the text starts 24dp in, leaving a 4dp gap
     * between them.
     */
    private fun LinearLayout.item(
        @DrawableRes iconId: Int,
        @StringRes strId: Int,
        marginDp: Float = 2.0F,
        clickListener: () -> Unit,
    ): FrameLayout {
        return frameLayout(
            wrapLparams().matchHeight().marginHorizontal(dip2px(2.0F)).marginLeft(dip2px(marginDp))
        ) {
            setPadding(dip2px(8.0F), 0, dip2px(8.0F), 0)
            imageView(dpLparams(20.0F, 20.0F).centerVertical()) {
                setImageResource(iconId)
                setImageTintList(
                    ColorStateList.valueOf(
                        color(R.color.color_base_white)
                    )
                )
            }
            textView(wrapLparams().centerVertical().marginLeft(dip2px(24.0F))) {
                setText(strId)
                setTextColor(color(R.color.color_base_white))
            }
            // The same pressed-alpha touch feedback as the like entry, at half opacity.
            ViewTouchHelper.setTouchAlpha(this, 0.5F)
            setOnClickListener(DuplicatedClickListener { clickListener() })
        }
    }
}
