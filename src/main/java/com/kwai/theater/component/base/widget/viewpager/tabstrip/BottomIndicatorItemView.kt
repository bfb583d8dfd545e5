/*
 * A bottom tab item that stacks a text label over three Lottie animations of increasing size, each
 * loaded in init to play once. select() picks one animation, makes it visible, plays it and
 * darkens the text. The pick comes from the fixed lottieLength, or from the label length when
 * lottieLength is DEFAULT. unSelect() repeats the same choice to cancel and hide that animation
 * and grey the text. Because of this, the text should be set before select() and left unchanged
 * until unSelect().
 */
package com.kwai.theater.component.base.widget.viewpager.tabstrip

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.kwai.theater.component.base.R

import kotlin.jvm.JvmOverloads

class BottomIndicatorItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,  private val lottieLength: LENGTH = LENGTH.DEFAULT
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * DEFAULT picks the animation from the text length; the other values force one animation
     * regardless of text.
     */
    enum class LENGTH { DEFAULT, LITTLE, CENTER, BIG }

    private val textView: TextView
    private val littleLottieView: LottieAnimationView
    private val centerLottieView: LottieAnimationView
    private val bigLottieView: LottieAnimationView

    init {
        // Inflating into this FrameLayout must happen before the findViewById calls, which look up
        // the child views from this layout.
        inflate(getContext(), R.layout.bottom_indicator_layout, this)
        textView = findViewById(R.id.ksad_tab_text)
        littleLottieView = findViewById(R.id.little_lottie_view)
        centerLottieView = findViewById(R.id.center_lottie_view)
        bigLottieView = findViewById(R.id.big_lottie_view)

        // A repeat count of 0 makes each playAnimation() run once.
        littleLottieView.repeatCount = 0
        littleLottieView.setAnimation(R.raw.bottom_little_anim)
        centerLottieView.repeatCount = 0
        centerLottieView.setAnimation(R.raw.bottom_center_anim)
        bigLottieView.repeatCount = 0
        bigLottieView.setAnimation(R.raw.bottom_big_anim)
    }

    fun setText(text: String) {
        textView.text = text
    }

    fun select() {
        // With DEFAULT, 0–2 characters pick the little animation, 3 picks the center one, and 4 or
        // more pick the big one. For example, a 4-character label falls through to the big
        // animation.
        if( lottieLength == LENGTH.LITTLE ||(lottieLength == LENGTH.DEFAULT && textView.text.length <= 2)){
            littleLottieView.visibility = View.VISIBLE
            littleLottieView.playAnimation()
        }else if( lottieLength == LENGTH.CENTER ||(lottieLength == LENGTH.DEFAULT && textView.text.length == 3)){
            centerLottieView.visibility = View.VISIBLE
            centerLottieView.playAnimation()
        }else{
            bigLottieView.visibility = View.VISIBLE
            bigLottieView.playAnimation()
        }
        textView.setTextColor(Color.parseColor("#09090B"))
    }

    fun unSelect() {
        // This condition must match select() exactly, or a different animation than the one played
        // would be hidden.
        if( lottieLength == LENGTH.LITTLE ||(lottieLength == LENGTH.DEFAULT && textView.text.length <= 2)){
            littleLottieView.cancelAnimation()
            // INVISIBLE keeps the view's layout space, so the tab does not resize when it is
            // deselected.
            littleLottieView.visibility = View.INVISIBLE
        }else if( lottieLength == LENGTH.CENTER ||(lottieLength == LENGTH.DEFAULT && textView.text.length == 3)){
            centerLottieView.cancelAnimation()
            centerLottieView.visibility = View.INVISIBLE
        }else{
            bigLottieView.cancelAnimation()
            bigLottieView.visibility = View.INVISIBLE
        }
        textView.setTextColor(Color.parseColor("#615F73"))
    }
}
