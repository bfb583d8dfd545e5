/*
 * Builds and shows bubble popups through Bubble.Builder. Each show method sets the builder's arrow
 * position, installs a view-state callback that inflates a layout resource picked by position and
 * theme (light/dark, white or black), then calls show(). The twelve layout IDs live in mutable
 * fields of this singleton, so setDefaultLayout, setBlackLayout and setWhiteLayout change what
 * every later show call in the process inflates. showBubbleWithStyle instead reads a style
 * resource into a KidStyle that picks the position and is added as an adjust style. The animator
 * factories fade and scale the bubble around a pivot placed at its arrow view.
 */
package com.kwai.library.widget.popup.bubble

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout

import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes

import com.kwai.library.widget.popup.R
import com.kwai.library.widget.popup.bubble.adjust.AdjustKidStyle
import com.kwai.library.widget.popup.common.Popup
import com.kwai.library.widget.popup.common.PopupInterface
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel

import kotlin.DeprecationLevel
import kotlin.ReplaceWith

@API(level = APIAccessLevel.DEPRECATED)
@Deprecated("废弃", ReplaceWith("使用Bubble.applyStyle()代替，针对强制Dark/Light的，推荐使用Popup.forceDark()或者forceLight()"), DeprecationLevel.WARNING)
object BubbleUtils {

    /**
     * Twelve layout IDs, one per position for each of three themes, starting at the library's own
     * layouts. They are plain vars in an object, so a replacement made by a setter stays in force
     * for all callers until it is set again.
     */
    @LayoutRes
    private var mLeftLayoutRes = R.layout.bubble_layout_light_dark_left
    @LayoutRes
    private var mTopLayoutRes = R.layout.bubble_layout_light_dark_top
    @LayoutRes
    private var mRightLayoutRes = R.layout.bubble_layout_light_dark_right
    @LayoutRes
    private var mBottomLayoutRes = R.layout.bubble_layout_light_dark_bottom
    @LayoutRes
    private var mWhiteLeftLayoutRes = R.layout.bubble_layout_white_left
    @LayoutRes
    private var mWhiteTopLayoutRes = R.layout.bubble_layout_white_top
    @LayoutRes
    private var mWhiteRightLayoutRes = R.layout.bubble_layout_white_right
    @LayoutRes
    private var mWhiteBottomLayoutRes = R.layout.bubble_layout_white_bottom
    @LayoutRes
    private var mBlackLeftLayoutRes = R.layout.bubble_layout_black_left
    @LayoutRes
    private var mBlackTopLayoutRes = R.layout.bubble_layout_black_top
    @LayoutRes
    private var mBlackRightLayoutRes = R.layout.bubble_layout_black_right
    @LayoutRes
    private var mBlackBottomLayoutRes = R.layout.bubble_layout_black_bottom

    /**
     * 获取弹窗的layout
     *
     * @param position bubble位置
     * @return layout
     */
    @JvmStatic
    fun getBubbleLayoutRes(position: BubbleInterface.Position): Int {
        // The when covers all four Position values, so no else branch is needed. Only the
        // light/dark set is returned here, never the white or black layouts. This is why
        // showBubbleWithStyle always inflates light/dark layouts, including any replaced through
        // setDefaultLayout.
        return when (position) {
            BubbleInterface.Position.LEFT -> mLeftLayoutRes
            BubbleInterface.Position.TOP -> mTopLayoutRes
            BubbleInterface.Position.RIGHT -> mRightLayoutRes
            BubbleInterface.Position.BOTTOM -> mBottomLayoutRes
        }
    }

    /**
     * Plays a fade from 0 to 1 together with a scale from 0.8 to 1 on both axes over 300 ms. The
     * overshoot tension of 1.74 makes the scale pass 1 briefly before settling.
     * builder.bubblePosition is read when the animation starts, not when the callback is created,
     * so a position set after this call still decides the pivot.
     */
    @JvmStatic
    fun getDefaultInAnimator(builder: Bubble.Builder): PopupInterface.OnAnimatorCallback {
        return object : PopupInterface.OnAnimatorCallback {
            override fun onStartAnimator(view: View, l: Animator.AnimatorListener?) {
                val backgroundAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f)
                val scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.8f, 1f)
                val scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.8f, 1f)
                val animatorSet = AnimatorSet()
                animatorSet.playTogether(backgroundAnimator, scaleXAnimator, scaleYAnimator)
                animatorSet.duration = 300
                animatorSet.interpolator = OvershootInterpolator(1.74f)
                // The caller's listener is attached before start() so it also receives the start
                // event; a null listener simply runs the animation unobserved.
                l?.let { animatorSet.addListener(it) }
                // The pivot must be set before start() so the first scaled frame already grows out
                // of the arrow. It reads the view's width or height and the arrow's coordinates,
                // so it relies on the bubble having been laid out.
                setPivot(view, builder.bubblePosition)
                animatorSet.start()
            }
        }
    }

    /**
     * Mirrors the in animator: alpha from 1 to 0 and scale from 1 to 0.8, with a shorter 240 ms
     * run and a decelerate factor of 1.5. It uses the same pivot, so the bubble shrinks back
     * toward its arrow.
     */
    @JvmStatic
    fun getDefaultOutAnimator(builder: Bubble.Builder): PopupInterface.OnAnimatorCallback {
        return object : PopupInterface.OnAnimatorCallback {
            override fun onStartAnimator(view: View, l: Animator.AnimatorListener?) {
                val backgroundAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f)
                val scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 0.8f)
                val scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 0.8f)
                val animatorSet = AnimatorSet()
                animatorSet.playTogether(backgroundAnimator, scaleXAnimator, scaleYAnimator)
                animatorSet.interpolator = DecelerateInterpolator(1.5f)
                animatorSet.duration = 240
                l?.let { animatorSet.addListener(it) }
                setPivot(view, builder.bubblePosition)
                animatorSet.start()
            }
        }
    }

    /**
     * Resolves the KwaiBubble attributes of the given style against the builder's activity. An
     * absent radius, color or text size comes back as -1, and this sentinel is passed to KidStyle
     * unchanged. An absent direction comes back as ordinal 0. The KidStyle is built before
     * recycle(), because the TypedArray must not be read after it is recycled. This path always
     * returns a non-null object despite the nullable type.
     */
    private fun getKidStyle(builder: Bubble.Builder, style: Int): AdjustKidStyle.KidStyle? {
        val typedArray = builder.activity.obtainStyledAttributes(style, R.styleable.KwaiBubble)
        val position = BubbleInterface.Position.fromOrdinal(typedArray.getInt(R.styleable.KwaiBubble_bubbleDirection, 0))
        val radius = typedArray.getDimensionPixelSize(R.styleable.KwaiBubble_bubbleLayoutRadius, -1)
        val backgroundColor = typedArray.getColor(R.styleable.KwaiBubble_bubbleBackgroundColor, -1)
        val textColor = typedArray.getColor(R.styleable.KwaiBubble_bubbleTextColor, -1)
        val textSize = typedArray.getDimension(R.styleable.KwaiBubble_bubbleTextSize, -1f)
        val kidStyle = AdjustKidStyle.KidStyle(position, radius, backgroundColor, textColor, textSize)
        typedArray.recycle()
        return kidStyle
    }

    /**
     * The parameters shadow the fields, hence the BubbleUtils qualifier on each assignment. All
     * four IDs are replaced at once with no validation, and later showXxxBlackBubble calls inflate
     * them.
     */
    @JvmStatic
    fun setBlackLayout(@LayoutRes mBlackLeftLayoutRes: Int, @LayoutRes mBlackTopLayoutRes: Int, @LayoutRes mBlackRightLayoutRes: Int, @LayoutRes mBlackBottomLayoutRes: Int) {
        BubbleUtils.mBlackLeftLayoutRes = mBlackLeftLayoutRes
        BubbleUtils.mBlackTopLayoutRes = mBlackTopLayoutRes
        BubbleUtils.mBlackRightLayoutRes = mBlackRightLayoutRes
        BubbleUtils.mBlackBottomLayoutRes = mBlackBottomLayoutRes
    }

    /**
     * Replaces the light/dark set used by the plain show methods, getBubbleLayoutRes and
     * showBubbleWithStyle.
     */
    @JvmStatic
    fun setDefaultLayout(@LayoutRes mLeftLayoutRes: Int, @LayoutRes mTopLayoutRes: Int, @LayoutRes mRightLayoutRes: Int, @LayoutRes mBottomLayoutRes: Int) {
        BubbleUtils.mLeftLayoutRes = mLeftLayoutRes
        BubbleUtils.mTopLayoutRes = mTopLayoutRes
        BubbleUtils.mRightLayoutRes = mRightLayoutRes
        BubbleUtils.mBottomLayoutRes = mBottomLayoutRes
    }

    /**
     * Sets the scale pivot to the arrow side of the bubble. It acts only when the root is a
     * LinearLayout containing a child with id arrow; otherwise the view keeps whatever pivot it
     * already had.
     */
    private fun setPivot(view: View, position: BubbleInterface.Position) {
        val arrow = view.findViewById<View>(R.id.arrow)
        if (arrow != null && view is LinearLayout) {
            when (position) {
                BubbleInterface.Position.BOTTOM -> {
                    // BOTTOM and TOP shift the view's horizontal centre by the arrow's
                    // translationX, so the in and out animations get the same pivot.
                    view.pivotX = view.width / 2f + arrow.translationX
                    // For BOTTOM the pivotY is the arrow's top edge in the parent's coordinates.
                    view.setPivotY(arrow.getY())
                }
                BubbleInterface.Position.TOP -> {
                    view.pivotX = view.width / 2f + arrow.translationX
                    // For TOP the pivotY is the arrow's bottom edge, e.g. arrow y 80 and height 16
                    // gives pivotY 96.
                    view.setPivotY(arrow.getY() + arrow.getHeight())
                }
                BubbleInterface.Position.RIGHT -> {
                    // RIGHT and LEFT replace pivotX outright and shift the view's vertical
                    // centre by the arrow's translationY.
                    view.pivotX = arrow.getX()
                    view.pivotY = view.height / 2f + arrow.translationY
                }
                BubbleInterface.Position.LEFT -> {
                    // For LEFT the pivot is at the arrow's right edge, e.g. x=100 and width 24
                    // gives pivotX 124.
                    view.pivotX = arrow.getX() + arrow.getWidth()
                    view.pivotY = view.height / 2f + arrow.translationY
                }
            }
        }
    }

    /**
     * Like setBlackLayout, this swaps all four white layouts at once and affects only later
     * showXxxWhiteBubble calls.
     */
    @JvmStatic
    fun setWhiteLayout(@LayoutRes mWhiteLeftLayoutRes: Int, @LayoutRes mWhiteTopLayoutRes: Int, @LayoutRes mWhiteRightLayoutRes: Int, @LayoutRes mWhiteBottomLayoutRes: Int) {
        BubbleUtils.mWhiteLeftLayoutRes = mWhiteLeftLayoutRes
        BubbleUtils.mWhiteTopLayoutRes = mWhiteTopLayoutRes
        BubbleUtils.mWhiteRightLayoutRes = mWhiteRightLayoutRes
        BubbleUtils.mWhiteBottomLayoutRes = mWhiteBottomLayoutRes
    }

    /**
     * 显示黑模式，底部箭头
     *
     * @param builder 配置信息
     * @return Bubble
     */
    @JvmStatic
    fun showBottomBlackBubble(builder: Bubble.Builder): Bubble {
        // Each of the twelve show shortcuts pairs one position with the matching layout field of
        // one theme. This keeps the builder's position and the arrow drawn in the layout on the
        // same side. The field is read at call time, so any earlier setter change applies.
        return showBubble(builder.setPosition(BubbleInterface.Position.BOTTOM), mBlackBottomLayoutRes)
    }

    /**
     * 显示亮/暗模式，底部箭头
     *
     * @param builder 配置信息
     * @return Bubble
     */
    @JvmStatic
    fun showBottomBubble(builder: Bubble.Builder): Bubble {
        return showBubble(builder.setPosition(BubbleInterface.Position.BOTTOM), mBottomLayoutRes)
    }

    /**
     * 显示白模式，底部箭头
     *
     * @param builder 配置信息
     * @return Bubble
     */
    @JvmStatic
    fun showBottomWhiteBubble(builder: Bubble.Builder): Bubble {
        return showBubble(builder.setPosition(BubbleInterface.Position.BOTTOM), mWhiteBottomLayoutRes)
    }

    /**
     * 显示bubble
     *
     * @param builder 参数Builder
     * @param layout  弹窗布局
     */
    @JvmStatic
    fun showBubble(builder: Bubble.Builder, @LayoutRes layout: Int): Bubble {
        // The layout ID is captured by the callback, and each onCreateView call inflates a fresh
        // view. attachToRoot is false, so the popup machinery adds the view itself, while the
        // parent's layout params are still applied. The builder's previous view-state callback is
        // replaced.
        return builder.setOnViewStateCallback(object : PopupInterface.OnViewStateCallback {
            override fun onCreateView(popup: Popup?, inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
                return inflater.inflate(layout, parent, false)
            }

        }).show()
    }

    @JvmStatic
    fun showBubbleWithStyle(builder: Bubble.Builder, @StyleRes style: Int): Bubble {
        // The resolved position drives both the builder and getBubbleLayoutRes, so the arrow side
        // of the inflated layout matches the bubble's placement. The LEFT fallback applies only if
        // the KidStyle or its position is null.
        val kidStyle = getKidStyle(builder, style)
        val position = kidStyle?.position?: BubbleInterface.Position.LEFT
        // The same KidStyle, with its -1 sentinels, is added as an adjust style. The inflated
        // layout is then restyled with the radius, colors and text size from the style resource.
        return builder.setPosition(position).addAdjustStyles(AdjustKidStyle(kidStyle)).setOnViewStateCallback(object : PopupInterface.OnViewStateCallback {
            override fun onCreateView(popup: Popup?, inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
                return inflater.inflate(getBubbleLayoutRes(position), parent, false)
            }

        }).show()
    }

    /**
     * 显示黑模式，左侧箭头
     *
     * @param builder 配置信息
     * @return Bubble
     */
    @JvmStatic
    fun showLeftBlackBubble(builder: Bubble.Builder): Bubble {
        return showBubble(builder.setPosition(BubbleInterface.Position.LEFT), mBlackLeftLayoutRes)
    }

    /**
     * 显示亮/暗模式，左侧箭头
     *
     * @param builder 配置信息
     * @return Bubble
     */
    @JvmStatic
    fun showLeftBubble(builder: Bubble.Builder): Bubble {
        return showBubble(builder.setPosition(BubbleInterface.Position.LEFT), mLeftLayoutRes)
    }

    /**
     * 显示白模式，左侧箭头
     *
     * @param builder 配置信息
     * @return Bubble
     */
    @JvmStatic
    fun showLeftWhiteBubble(builder: Bubble.Builder): Bubble {
        return showBubble(builder.setPosition(BubbleInterface.Position.LEFT), mWhiteLeftLayoutRes)
    }

    /**
     * 显示黑模式，右侧箭头
     *
     * @param builder 配置信息
     * @return Bubble
     */
    @JvmStatic
    fun showRightBlackBubble(builder: Bubble.Builder): Bubble {
        return showBubble(builder.setPosition(BubbleInterface.Position.RIGHT), mBlackRightLayoutRes)
    }

    /**
     * 显示亮/暗模式，右侧箭头
     *
     * @param builder 配置信息
     * @return Bubble
     */
    @JvmStatic
    fun showRightBubble(builder: Bubble.Builder): Bubble {
        return showBubble(builder.setPosition(BubbleInterface.Position.RIGHT), mRightLayoutRes)
    }

    /**
     * 显示白模式，右侧箭头
     *
     * @param builder 配置信息
     * @return Bubble
     */
    @JvmStatic
    fun showRightWhiteBubble(builder: Bubble.Builder): Bubble {
        return showBubble(builder.setPosition(BubbleInterface.Position.RIGHT), mWhiteRightLayoutRes)
    }

    /**
     * 显示黑模式，顶部箭头
     *
     * @param builder 配置信息
     * @return Bubble
     */
    @JvmStatic
    fun showTopBlackBubble(builder: Bubble.Builder): Bubble {
        return showBubble(builder.setPosition(BubbleInterface.Position.TOP), mBlackTopLayoutRes)
    }

    /**
     * 显示亮/暗模式，顶部箭头
     *
     * @param builder 配置信息
     * @return Bubble
     */
    @JvmStatic
    fun showTopBubble(builder: Bubble.Builder): Bubble {
        return showBubble(builder.setPosition(BubbleInterface.Position.TOP), mTopLayoutRes)
    }

    /**
     * 显示白模式，顶部箭头
     *
     * @param builder 配置信息
     * @return Bubble
     */
    @JvmStatic
    fun showTopWhiteBubble(builder: Bubble.Builder): Bubble {
        return showBubble(builder.setPosition(BubbleInterface.Position.TOP), mWhiteTopLayoutRes)
    }

    /**
     * Unlike the layout-ID overload, this one hands back the same View instance on every
     * onCreateView call instead of inflating a new one. Its inflater parameter is declared
     * nullable because the argument is never used.
     */
    @JvmStatic
    private fun showBubble(builder: Bubble.Builder, layout: View): Bubble {
        return builder.setOnViewStateCallback(object : PopupInterface.OnViewStateCallback {
            override fun onCreateView(popup: Popup?, inflater: LayoutInflater?, parent: ViewGroup?, savedInstanceState: Bundle?): View {
                return layout
            }

        }).show()
    }
}
