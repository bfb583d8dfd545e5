/*
 * Keeps process-wide layout resource ids for plain, white and black bubbles on each of four sides,
 * and shows a bubble by setting the builder's position and a view callback that inflates the
 * chosen layout, then casting the result of show() to Bubble. The setters replace one set of four
 * ids at a time, and because the state lives in a singleton object, each change applies to every
 * later call that reads those fields. The default in and out animators play alpha and scale
 * together, with the pivot placed on the bubble's arrow just before they start.
 * showBubbleWithStyle reads a style resource into a KidStyle and uses its direction to pick both
 * the position and the plain layout for that side.
 */
package com.kwai.theater.framework.popup.bubble

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import com.kwai.theater.framework.popup.R
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel
import com.kwai.theater.framework.popup.bubble.adjust.AdjustKidStyle
import com.kwai.theater.framework.popup.common.PopupInterface
import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import kotlin.jvm.JvmStatic

@Deprecated(
    level = DeprecationLevel.WARNING,
    message = "废弃",
    replaceWith = ReplaceWith("使用Bubble.applyStyle()代替，针对强制Dark/Light的，推荐使用Popup.forceDark()或者forceLight()"),
)
@API(level = APIAccessLevel.DEPRECATED)
object BubbleUtils {

    /**
     * The plain set is the only one getBubbleLayoutRes and showBubbleWithStyle read; the white and
     * black sets are reached only through their own show methods.
     */
    @LayoutRes
    private var mLeftLayoutRes: Int = R.layout.bubble_layout_light_dark_left

    @LayoutRes
    private var mTopLayoutRes: Int = R.layout.bubble_layout_light_dark_top

    @LayoutRes
    private var mRightLayoutRes: Int = R.layout.bubble_layout_light_dark_right

    @LayoutRes
    private var mBottomLayoutRes: Int = R.layout.bubble_layout_light_dark_bottom

    /**
     * White set, read only by the show*WhiteBubble methods.
     */
    @LayoutRes
    private var mWhiteLeftLayoutRes: Int = com.kwai.theater.framework.popup.R.layout.bubble_layout_white_left

    @LayoutRes
    private var mWhiteTopLayoutRes: Int = com.kwai.theater.framework.popup.R.layout.bubble_layout_white_top

    @LayoutRes
    private var mWhiteRightLayoutRes: Int = com.kwai.theater.framework.popup.R.layout.bubble_layout_white_right

    @LayoutRes
    private var mWhiteBottomLayoutRes: Int = com.kwai.theater.framework.popup.R.layout.bubble_layout_white_bottom

    /**
     * Black set, read only by the show*BlackBubble methods.
     */
    @LayoutRes
    private var mBlackLeftLayoutRes: Int = R.layout.bubble_layout_black_left

    @LayoutRes
    private var mBlackTopLayoutRes: Int = R.layout.bubble_layout_black_top

    @LayoutRes
    private var mBlackRightLayoutRes: Int = R.layout.bubble_layout_black_right

    @LayoutRes
    private var mBlackBottomLayoutRes: Int = R.layout.bubble_layout_black_bottom

    /**
     * Replacing these ids also changes what getBubbleLayoutRes and showBubbleWithStyle inflate
     * from then on, not just the show*Bubble methods.
     */
    @JvmStatic
    fun setDefaultLayout(
        @LayoutRes left: Int,
        @LayoutRes top: Int,
        @LayoutRes right: Int,
        @LayoutRes bottom: Int
    ) {
        mLeftLayoutRes = left
        mTopLayoutRes = top
        mRightLayoutRes = right
        mBottomLayoutRes = bottom
    }

    @JvmStatic
    fun setWhiteLayout(
        @LayoutRes left: Int,
        @LayoutRes top: Int,
        @LayoutRes right: Int,
        @LayoutRes bottom: Int
    ) {
        mWhiteLeftLayoutRes = left
        mWhiteTopLayoutRes = top
        mWhiteRightLayoutRes = right
        mWhiteBottomLayoutRes = bottom
    }

    @JvmStatic
    fun setBlackLayout(
        @LayoutRes left: Int,
        @LayoutRes top: Int,
        @LayoutRes right: Int,
        @LayoutRes bottom: Int
    ) {
        mBlackLeftLayoutRes = left
        mBlackTopLayoutRes = top
        mBlackRightLayoutRes = right
        mBlackBottomLayoutRes = bottom
    }

    @JvmStatic
    @LayoutRes
    fun getBubbleLayoutRes(position: BubbleInterface.Position): Int {
        // The when is used as an expression with no else branch, so it compiles only while it
        // covers every Position constant; a new constant would need a branch here.
        return when (position) {
            BubbleInterface.Position.LEFT -> mLeftLayoutRes
            BubbleInterface.Position.TOP -> mTopLayoutRes
            BubbleInterface.Position.RIGHT -> mRightLayoutRes
            BubbleInterface.Position.BOTTOM -> mBottomLayoutRes
        }
    }

    /**
     * Moves the scale pivot onto the arrow so the bubble grows out of, and shrinks back into, the
     * arrow. It returns without changes when the container has no view with the arrow id or is not
     * a LinearLayout. The arrow's x and y are relative to its parent, so they match container
     * coordinates when the arrow is a direct child.
     */
    private fun setPivot(popupContainer: View, position: BubbleInterface.Position) {
        val arrowView = popupContainer.findViewById<View>(R.id.arrow)
        if (arrowView == null || popupContainer !is LinearLayout) {
            return
        }
        when (position) {
            BubbleInterface.Position.LEFT -> {
                popupContainer.pivotX = arrowView.x
                // The cross axis adds the arrow's translation to the container's centre, so the
                // result is the same however many times this runs.
                popupContainer.pivotY =
                    popupContainer.height / 2f + arrowView.translationY
            }

            BubbleInterface.Position.TOP -> {
                // Example: a container 200 wide whose arrow has translationX 30 gets pivotX 130;
                // pivotY is the arrow's top edge.
                popupContainer.pivotX = popupContainer.width / 2f + arrowView.translationX
                popupContainer.pivotY = arrowView.y
            }

            BubbleInterface.Position.RIGHT -> {
                // The pivot sits at the arrow's right edge, for example x 180 plus width 12 gives
                // pivotX 192.
                popupContainer.pivotX = arrowView.x + arrowView.width
                popupContainer.pivotY = popupContainer.height / 2f + arrowView.translationY
            }

            BubbleInterface.Position.BOTTOM -> {
                popupContainer.pivotX = popupContainer.width / 2f + arrowView.translationX
                // The pivot sits at the arrow's bottom edge, the side that points at the anchor.
                popupContainer.pivotY = arrowView.y + arrowView.height
            }
        }
    }

    @JvmStatic
    fun getDefaultInAnimator(builder: Bubble.Builder): PopupInterface.OnAnimatorCallback {
        // Each call of the returned callback builds a new AnimatorSet. Alpha runs from 0 to 1 and
        // scale from 0.8 to 1 over 300 ms, and the overshoot tension of 1.74 carries the scale
        // briefly past 1 before it settles.
        return PopupInterface.OnAnimatorCallback { contentView, endCallback ->
            val alpha = ObjectAnimator.ofFloat(contentView, View.ALPHA, 0F, 1F)
            val scaleX = ObjectAnimator.ofFloat(contentView, View.SCALE_X, .8F, 1F)
            val scaleY = ObjectAnimator.ofFloat(contentView, View.SCALE_Y, .8F, 1F)
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(alpha, scaleX, scaleY)
            animatorSet.duration = 300L
            animatorSet.interpolator = OvershootInterpolator(1.74f)
            // The listener is optional; it is added before start() so it receives the end event.
            endCallback?.let {
                animatorSet.addListener(endCallback)
            }
            // The position is read from the builder when the animation runs, not when the callback
            // is created. The pivot uses the view's current size, so before layout a width or
            // height of 0 leaves only the arrow offset.
            setPivot(contentView, builder.bubblePosition)
            animatorSet.start()
        }
    }

    @JvmStatic
    fun getDefaultOutAnimator(builder: Bubble.Builder): PopupInterface.OnAnimatorCallback {
        // Reverses the entry animation in 240 ms with a deceleration factor of 1.5, ending at
        // alpha 0 and scale 0.8; nothing here resets those values afterwards.
        return PopupInterface.OnAnimatorCallback { contentView, endCallback ->
            val alpha = ObjectAnimator.ofFloat(contentView, View.ALPHA, 1F, 0F)
            val scaleX = ObjectAnimator.ofFloat(contentView, View.SCALE_X, 1F, .8F)
            val scaleY = ObjectAnimator.ofFloat(contentView, View.SCALE_Y, 1F, .8F)
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(alpha, scaleX, scaleY)
            animatorSet.duration = 240L
            animatorSet.interpolator = DecelerateInterpolator(1.5f)
            endCallback?.let {
                animatorSet.addListener(endCallback)
            }
            setPivot(contentView, builder.bubblePosition)
            animatorSet.start()
        }
    }

    @JvmStatic
    fun showLeftBubble(builder: Bubble.Builder): Bubble {
        // The position set here also drives setPivot in the default animators, so it must match
        // the side the layout's arrow is drawn on.
        return showBubble(builder.setPosition(BubbleInterface.Position.LEFT), mLeftLayoutRes)
    }

    @JvmStatic
    fun showTopBubble(builder: Bubble.Builder): Bubble {
        return showBubble(builder.setPosition(BubbleInterface.Position.TOP), mTopLayoutRes)
    }

    @JvmStatic
    fun showRightBubble(builder: Bubble.Builder): Bubble {
        return showBubble(builder.setPosition(BubbleInterface.Position.RIGHT), mRightLayoutRes)
    }

    @JvmStatic
    fun showBottomBubble(builder: Bubble.Builder): Bubble {
        return showBubble(builder.setPosition(BubbleInterface.Position.BOTTOM), mBottomLayoutRes)
    }

    @JvmStatic
    fun showLeftWhiteBubble(builder: Bubble.Builder): Bubble {
        // Same as the plain variants but with the white layout set.
        return showBubble(
            builder.setPosition(BubbleInterface.Position.LEFT),
            mWhiteLeftLayoutRes
        )
    }

    @JvmStatic
    fun showTopWhiteBubble(builder: Bubble.Builder): Bubble {
        return showBubble(builder.setPosition(BubbleInterface.Position.TOP), mWhiteTopLayoutRes)
    }

    @JvmStatic
    fun showRightWhiteBubble(builder: Bubble.Builder): Bubble {
        return showBubble(
            builder.setPosition(BubbleInterface.Position.RIGHT),
            mWhiteRightLayoutRes
        )
    }

    @JvmStatic
    fun showBottomWhiteBubble(builder: Bubble.Builder): Bubble {
        return showBubble(
            builder.setPosition(BubbleInterface.Position.BOTTOM),
            mWhiteBottomLayoutRes
        )
    }

    @JvmStatic
    fun showLeftBlackBubble(builder: Bubble.Builder): Bubble {
        // Same as the plain variants but with the black layout set.
        return showBubble(
            builder.setPosition(BubbleInterface.Position.LEFT),
            mBlackLeftLayoutRes
        )
    }

    @JvmStatic
    fun showTopBlackBubble(builder: Bubble.Builder): Bubble {
        return showBubble(builder.setPosition(BubbleInterface.Position.TOP), mBlackTopLayoutRes)
    }

    @JvmStatic
    fun showRightBlackBubble(builder: Bubble.Builder): Bubble {
        return showBubble(
            builder.setPosition(BubbleInterface.Position.RIGHT),
            mBlackRightLayoutRes
        )
    }

    @JvmStatic
    fun showBottomBlackBubble(builder: Bubble.Builder): Bubble {
        return showBubble(
            builder.setPosition(BubbleInterface.Position.BOTTOM),
            mBlackBottomLayoutRes
        )
    }

    /**
     * Replaces any view-state callback already on the builder. The layout is inflated with
     * attachToRoot false, so the container only supplies layout params and the popup does the
     * attaching. The as cast throws ClassCastException if show() returns something other than a
     * Bubble.
     */
    @JvmStatic
    fun showBubble(builder: Bubble.Builder, @LayoutRes layoutId: Int): Bubble {
        return builder
            .setOnViewStateCallback(PopupInterface.OnViewStateCallback { _, inflater, container, _ ->
                inflater.inflate(layoutId, container, false)
            })
            .show() as Bubble
    }

    /**
     * The callback returns the same View instance every time it is invoked.
     */
    @JvmStatic
    private fun showBubble(builder: Bubble.Builder, view: View): Bubble {
        return builder
            .setOnViewStateCallback(PopupInterface.OnViewStateCallback { _, _, _, _ -> view })
            .show() as Bubble
    }

    @JvmStatic
    fun showBubbleWithStyle(builder: Bubble.Builder, @StyleRes style: Int): Bubble {
        val kidStyle = getKidStyle(builder, style)
        // When the style gives no usable direction, the bubble falls back to the left side.
        val position = kidStyle.position ?: BubbleInterface.Position.LEFT
        // The AdjustKidStyle added here carries the styled radius, colours and text size; the
        // layout is always the plain one for the chosen side.
        return builder.setPosition(position)
            .addAdjustStyles(AdjustKidStyle(kidStyle))
            .setOnViewStateCallback(PopupInterface.OnViewStateCallback { _, inflater, container, _ ->
                inflater.inflate(getBubbleLayoutRes(position), container, false)
            })
            .show() as Bubble
    }

    /**
     * Reads the KwaiBubble attributes from the given style. A missing direction reads as 0 before
     * fromOrdinal, a missing radius or colour as -1, and a missing text size as -1f.
     */
    private fun getKidStyle(builder: Bubble.Builder, style: Int): AdjustKidStyle.KidStyle {
        val context = builder.getContext()
        val typedArray =
            context.obtainStyledAttributes(style, R.styleable.KwaiBubble)
        val position = BubbleInterface.Position.fromOrdinal(
            typedArray.getInt(R.styleable.KwaiBubble_bubbleDirection, 0)
        )
        val bubbleLayoutRadius =
            typedArray.getDimensionPixelSize(R.styleable.KwaiBubble_bubbleLayoutRadius, -1)
        val bubbleBackgroundColor =
            typedArray.getColor(R.styleable.KwaiBubble_bubbleBackgroundColor, -1)
        val bubbleTextColor =
            typedArray.getColor(R.styleable.KwaiBubble_bubbleTextColor, -1)
        val textSize =
            typedArray.getDimension(R.styleable.KwaiBubble_bubbleTextSize, -1f)
        val bubbleStyle = AdjustKidStyle.KidStyle(
            position,
            bubbleLayoutRadius,
            bubbleBackgroundColor,
            bubbleTextColor,
            textSize
        )
        // All values are copied into the KidStyle before recycle(), because the TypedArray must
        // not be read after it has been recycled.
        typedArray.recycle()
        return bubbleStyle
    }
}
