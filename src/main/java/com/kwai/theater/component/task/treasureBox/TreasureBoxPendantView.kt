/*
 * A draggable floating pendant that shows the state of a treasure-box task and forwards taps to a
 * BoxClickListener. While attached to a window it subscribes to TreasureBoxTaskManager, and every
 * status callback stores the new data, passes it to onUpdateData and re-renders through
 * updateViewType. Each render first calls reset to cancel running shake and light animations and
 * any queued replay. Status 13 starts a repeating shake, status 15 shows the finished background,
 * and countdown ticks change the title only while status is 10.
 */
package com.kwai.theater.component.task.treasureBox

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.kwai.theater.component.base.core.widget.pendant.PendantView
import com.kwai.theater.component.base.core.widget.pendant.PendantViewConfig
import com.kwai.theater.component.ct.widget.LightingAnimationView
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.task.R
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.core.utils.SystemUtils
import com.kwai.theater.utility.Utils
import com.kwai.theater.utility.ViewUtils

/**
 * The first two config values are the screen size in dp minus fixed margins; on a 800dp by 400dp
 * screen they come to 660f and 305f.
 */
class TreasureBoxPendantView(context: Context, private val listener: BoxClickListener?) : PendantView(context, PendantViewConfig(ViewUtils.px2dip(context, SystemUtils.getScreenHeight
    (context)).toFloat() - 140f, ViewUtils.px2dip(context, SystemUtils.getScreenWidth(context)).toFloat() - 95,
    19f, 19f, 193f, 80f
)) {
    interface BoxClickListener {
        fun onBoxClick()
        fun onUpdateData(data: TreasureBoxResultData?)
    }

    /**
     * Read and cleared only in show().
     */
    private var closed = false
    /**
     * Counts finished shake bursts. Ends at counts 0 and 1 schedule a replay and the end at 2
     * stops, so one shake gives three bursts.
     */
    private var mAnimCount = 0
    private var mIcon: ImageView? = null
    private var mLightSwipe: LightingAnimationView? = null
    private var mTitle: TextView? = null
    private var mTipBg: ImageView? = null
    /**
     * Kept so reset and the status branches can cancel a queued replay before it fires.
     */
    private var mPendingAnimationRunnable: SafeRunnable? = null

    private var mAttached = false

    private var mData: TreasureBoxResultData? = null

    /**
     * Registered only between attach and detach, so updates are ignored while the view is
     * off-window.
     */
    private val mListener: TreasureBoxTaskManager.TreasureBoxStatusListener = object : TreasureBoxTaskManager.TreasureBoxStatusListener {
        override fun onCountDownFinish(data: TreasureBoxResultData?) {
            mData = data
            listener?.onUpdateData(mData)

            updateViewType()
        }

        // Other statuses keep the title set from data.titles in updateViewType.
        override fun onCountDownTick(countDownTime: String?) {
            // Status 10: box is still counting down
            if (mData?.takeIf { it.status == 10 } != null) {
                mTitle?.text = "$countDownTime 领金币"
            }
        }

        override fun onReceivedAward(success: Boolean, data: TreasureBoxResultData?) {
            mData = data
            listener?.onUpdateData(mData)

            updateViewType()
        }

        override fun onRefreshPendantData(data: TreasureBoxResultData?) {
            mData = data
            listener?.onUpdateData(mData)

            updateViewType()
        }
    }

    init {
        doBindView(this)
    }

    /**
     * Each call builds a fresh animation; its listener replays that same instance, so the burst
     * count stays tied to this shake.
     */
    private fun createShakeAnimation(): Animation {
        val rotateAnimation = RotateAnimation(-5f, 5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation
            .RELATIVE_TO_SELF, 0.5f
        )
        // With repeatCount 2 and REVERSE, one burst runs three 100 ms swings, about 300 ms.
        rotateAnimation.duration = 100
        rotateAnimation.repeatCount = 2
        rotateAnimation.repeatMode = Animation.REVERSE
        rotateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                if (mAnimCount++ < 2) {
                    mPendingAnimationRunnable = object : SafeRunnable() {
                        override fun doTask() {
                            mIcon?.startAnimation(rotateAnimation)
                        }

                    }

                    // Waits 2000 ms between bursts.
                    Utils.runOnUiThreadDelay(mPendingAnimationRunnable, (1000 * 2).toLong())
                } else {
                    mIcon?.clearAnimation()
                    mAnimCount = 0
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            // The light sweep restarts at the start of every burst, replays included.
            override fun onAnimationStart(animation: Animation?) {
                mLightSwipe?.visibility = VISIBLE
                mLightSwipe?.startLightingAnimation()
            }
        })

        return rotateAnimation
    }

    /**
     * Looks up ids under this view during init; every later use is null-safe, so a view that is
     * not found is skipped without error.
     */
    private fun doBindView(contentView: View) {
        setLayoutParams(FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        mIcon = contentView.findViewById(R.id.icon)
        mLightSwipe = contentView.findViewById(R.id.light_swipe)
        mTitle = contentView.findViewById(R.id.text)
        mTipBg = contentView.findViewById(R.id.bg)
    }

    /**
     * Reached only when updateData passes onlyReport true. Status callbacks use the default false,
     * so they never log.
     */
    private fun logShow(status: String) {
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName("TUBE_BENEFITS").setElementName
            ("TUBE_TREASURE_BOX_PENDANT").setElementParams(ConanLogExpParam.obtain().setStatus(status).build()
        ))
    }

    /**
     * Zeroing the counter makes the next shake run its full three bursts.
     */
    private fun reset() {
        mIcon?.clearAnimation()
        mLightSwipe?.clearAnimation()
        mLightSwipe?.visibility = INVISIBLE
        mPendingAnimationRunnable?.let { Utils.removeUiThreadCallbacks(it) }
        mPendingAnimationRunnable = null
        mAnimCount = 0
    }

    /**
     * onlyReport only adds a show log; the view is re-rendered either way.
     */
    private fun updateViewType(onlyReport: Boolean = false) {
        reset()
        mData?.let {
            // Status 13: award ready to claim; 15: finished; otherwise counting down
            if (it.status == 13) {
                if (onlyReport) {
                    logShow("RECEIVE")
                }

                // reset above has cleared any earlier shake, so two loops cannot overlap.
                mIcon?.startAnimation(createShakeAnimation())
                // Guards index 0; with empty titles the previous text stays.
                if (it.titles.isNotEmpty()) {
                    mTitle?.text = it.titles[0].text
                }
                mTipBg?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable
                    .treasure_box_pendant_tip_bg
                ))
            } else if (it.status == 15) {
                mLightSwipe?.visibility = INVISIBLE
                mPendingAnimationRunnable?.let { Utils.removeUiThreadCallbacks(it) }
                mPendingAnimationRunnable = null
                if (it.titles.isNotEmpty()) {
                    mTitle?.text = it.titles[0].text
                }
                mTipBg?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable
                    .treasure_box_pendant_tip_finished_bg
                ))
            } else {
                mLightSwipe?.visibility = INVISIBLE
                mPendingAnimationRunnable?.let { Utils.removeUiThreadCallbacks(it) }
                mPendingAnimationRunnable = null
                if (onlyReport) {
                    logShow("COUNTDOWN")
                }

                mTipBg?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable
                    .treasure_box_pendant_tip_bg
                ))
            }
        }
    }

    override fun getChildView(): View {
        val contentView: View =
            inflate(context, R.layout.box_pendant_layout, null)
        contentView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Rapid repeat taps are dropped before reaching the listener.
                if (ViewUtils.isFastClick()) {
                    return
                }

                listener?.onBoxClick()
            }
        })
        return contentView
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mAttached = true

        // Registers for manager updates and clears animation state left from before.
        TreasureBoxTaskManager.getInstance().addListener(mListener)
        reset()
    }

    override fun isDraggable(): Boolean {
        return true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mAttached = false

        // Unregistering stops callbacks to a detached view, and reset removes the delayed replay
        // so it cannot restart the icon.
        TreasureBoxTaskManager.getInstance().removeListener(mListener)
        reset()
    }

    fun show() {
        // Only acts once data has arrived; with null data the view stays as it is.
        if ((closed || visibility != VISIBLE) && mData != null) {
            closed = false
            visibility = VISIBLE
        }
    }

    /**
     * Entry point for callers that push data directly instead of through the manager callbacks.
     */
    fun updateData(data: TreasureBoxResultData, onlyReport: Boolean) {
        this.mData = data
        updateViewType(onlyReport)
    }
}
