/*
 * Slides a scan overlay down from above its rest position over a given duration and reports each
 * run to an AutoReadScanListener. A caller registers the listener with initScan and then calls
 * startAnim. The overlay is shown when the animation starts. The listener then gets onScanEnd if
 * the run finishes, or onScanCancel if stopAnim or a new startAnim cancels it. pauseAnim and
 * resumeAnim hide and show the overlay while freezing the same animator.
 */
package com.kuaishou.novel.read.business.autoread.scan

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.kuaishou.novel.read.R
import com.kuaishou.novel.read.utils.runOnUI
import com.kuaishou.novel.read.utils.TintDrawableHelper
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.framework.skin.res.SkinCompatResources

class AutoReadScanView : ConstraintLayout {

    /**
     * This is the current run's animator. It is replaced on each startAnim and cleared on cancel,
     * so pauseAnim and resumeAnim only ever act on the latest run.
     */
    private var mAnimator: Animator? = null

    /**
     * The layout is inflated with attachToRoot set to true, so this holds the widget itself, and
     * its height and translation are those of the whole view.
     */
    private var vRoot: View? = null
    private var vBg: View? = null
    private var vHighlight: View? = null
    private var ivArrowLeftSide: ImageView? = null
    private var ivArrowRightSide: ImageView? = null

    // Set on cancel so the following onAnimationEnd does not report a finished scan
    private var isCanceling = false

    private var mAutoReadScanListener: AutoReadScanListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    private fun applySkinForArrows() {
        // When PatchProxy reports that it handled the call, the method returns without doing its
        // own work; most methods here open with the same guard.
        if (PatchProxy.applyVoid(this, AutoReadScanView::class.java, "3")) {
            return
        }

        // The left-side image gets the right arrow drawable and the right-side image gets the left
        // one, each tinted with the skin's arrow colour.
        ContextCompat.getDrawable(context, R.drawable.auto_read_scan_arrow_right)?.let { resRight ->
            ivArrowLeftSide?.setImageDrawable(
                TintDrawableHelper.tintDrawable(
                    resRight,
                    SkinCompatResources.getColor(context, R.color.auto_read_scan_arrows),
                )
            )
        }

        ContextCompat.getDrawable(context, R.drawable.auto_read_scan_arrow_left)?.let { resLeft ->
            ivArrowRightSide?.setImageDrawable(
                TintDrawableHelper.tintDrawable(
                    resLeft,
                    SkinCompatResources.getColor(context, R.color.auto_read_scan_arrows),
                )
            )
        }
    }

    private fun getAnimateStartY(): Float {
        val result = PatchProxy.apply(this, AutoReadScanView::class.java, "9")
        if (result != PatchProxyResult::class.java) {
            return (result as Number).toFloat()
        }

        // Starting one full height above the rest position makes the overlay slide down into
        // place; for a height of 300 px, translationY runs from -300 to 0. Before layout the
        // height is 0, so nothing would move.
        return -vRoot!!.height.toFloat()
    }

    private fun initView() {
        if (PatchProxy.applyVoid(this, AutoReadScanView::class.java, "1")) {
            return
        }

        vRoot = LayoutInflater.from(context).inflate(
            R.layout.widget_auto_read_scan,
            this,
            true
        )

        vBg = vRoot?.findViewById(R.id.v_bg)
        vHighlight = vRoot?.findViewById(R.id.v_highlight)
        ivArrowLeftSide = vRoot?.findViewById(R.id.iv_arrow_left_side)
        ivArrowRightSide = vRoot?.findViewById(R.id.iv_arrow_right_side)

        applySkin()

        vRoot?.visibility = View.INVISIBLE
    }

    /**
     * This is public so that a skin change can reapply the background, the arrow tint and the
     * highlight without inflating the layout again.
     */
    fun applySkin() {
        if (PatchProxy.applyVoid(this, AutoReadScanView::class.java, "2")) {
            return
        }

        vBg?.background = SkinCompatResources.getDrawable(context, R.color.auto_read_scan_bg)
        applySkinForArrows()
        vHighlight?.background = SkinCompatResources.getDrawable(context, R.drawable.auto_read_scan_highlight)
    }

    /**
     * This only drops the listener; a running animation continues, but its callbacks reach no one.
     */
    fun closeScan() {
        mAutoReadScanListener = null
    }

    fun initScan(autoReadScanListener: AutoReadScanListener?) {
        mAutoReadScanListener = autoReadScanListener
    }

    fun pauseAnim() {
        if (PatchProxy.applyVoid(this, AutoReadScanView::class.java, "5")) {
            return
        }

        runOnUI {
            // isStarted stays true while the animator is paused, so a repeated pause does no harm.
            // Pausing fires no end or cancel callback, so the listener hears nothing.
            if (mAnimator?.isStarted == true) {
                vRoot?.visibility = View.INVISIBLE
                mAnimator?.pause()
            }
        }
    }

    fun prepareForNextScan() {
        if (PatchProxy.applyVoid(this, AutoReadScanView::class.java, "8")) {
            return
        }

        stopAnim()
    }

    fun resumeAnim() {
        if (PatchProxy.applyVoid(this, AutoReadScanView::class.java, "6")) {
            return
        }

        runOnUI {
            // Only a paused animator is resumed, so a call with nothing paused does nothing.
            if (mAnimator?.isPaused == true) {
                vRoot?.visibility = View.VISIBLE
                mAnimator?.resume()
            }
        }
    }

    fun startAnim(durationInMills: Long) {
        if (PatchProxy.applyVoidLong(AutoReadScanView::class.java, "4", this, durationInMills)) {
            return
        }

        // Without the root or highlight view there is nothing to animate.
        vRoot ?: return

        vHighlight ?: return

        stopAnim()

        mAnimator = ObjectAnimator.ofFloat(
            vRoot,
            ViewGroup.TRANSLATION_Y,
            getAnimateStartY(),
            0f
        ).setDuration(durationInMills)

        mAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                if (PatchProxy.applyVoidOneRefs(animation, this, javaClass, "1")) {
                    return
                }

                vRoot?.visibility = View.VISIBLE
                mAutoReadScanListener?.onScanStart(durationInMills)
            }

            override fun onAnimationEnd(animation: Animator) {
                if (PatchProxy.applyVoidOneRefs(animation, this, javaClass, "2")) {
                    return
                }

                vRoot?.visibility = View.INVISIBLE
                // Android calls onAnimationEnd right after onAnimationCancel, so the flag
                // suppresses onScanEnd once and is cleared here for the next run.
                if (isCanceling) {
                    isCanceling = false
                } else {
                    mAutoReadScanListener?.onScanEnd()
                }
            }

            override fun onAnimationRepeat(animation: Animator) {
                if (PatchProxy.applyVoidOneRefs(animation, this, javaClass, "4")) {
                    return
                }
            }

            override fun onAnimationCancel(animation: Animator) {
                if (PatchProxy.applyVoidOneRefs(animation, this, javaClass, "3")) {
                    return
                }

                isCanceling = true
                vRoot?.visibility = View.INVISIBLE
                mAutoReadScanListener?.onScanCancel()
                mAnimator = null
            }
        })

        runOnUI {
            mAnimator?.start()
        }
    }

    fun stopAnim() {
        if (PatchProxy.applyVoid(this, AutoReadScanView::class.java, "7")) {
            return
        }

        runOnUI {
            vRoot?.visibility = View.INVISIBLE
            if (mAnimator != null) {
                // cancel fires onAnimationCancel, which reports onScanCancel and sets isCanceling
                // before onAnimationEnd runs.
                mAnimator?.cancel()
                mAnimator = null
            }
        }
    }

}
