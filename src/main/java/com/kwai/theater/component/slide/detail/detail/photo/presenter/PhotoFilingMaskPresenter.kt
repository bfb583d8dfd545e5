/*
 * Shows an image strip over the video and moves it vertically to a configured fraction of the
 * video frame. onBind finds the view and registers with EventBus and the caller's attach
 * listeners. It then sizes the strip from the screen width and hooks layout changes so the
 * position is recomputed. Page selection and layout passes both re-run the visibility and position
 * logic. Clear-screen events fade the strip, and the shared mIsClearScreen flag stops a later
 * visibility refresh from undoing that fade.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter

import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.kwai.theater.component.base.core.listener.AttachChangedListener
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter
import com.kwai.theater.component.model.event.VideoClearScreenEvent
import com.kwai.theater.component.model.model.ClearScreenModel
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.config.config.ConfigManagerSingle

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Displays the filing mask image over slide videos.
 *
 * Shown only for portrait videos (0 < videoRatio <= 1); its vertical center is placed
 * according to the configured filingMaskYRatio. It fades out while the screen is cleared.
 */
class PhotoFilingMaskPresenter : DetailBasePresenter() {

    companion object {
        private const val TAG = "PhotoFilingMask"
        /**
         * Width-to-height ratio of the strip; a 1080 px wide screen gives 1080 / 7.2115383 ≈
         * 149.76, truncated to a 149 px height.
         */
        private const val FILING_MASK_ASPECT_RATIO = 7.2115383f
        private const val CLEAR_SCREEN_ANIM_DURATION = 250L
    }

    private lateinit var mFilingMaskView: ImageView
    /**
     * Set only by onVideoClearScreenEvent; while true, updateFilingMaskVisibility leaves alpha
     * alone so a faded strip stays faded.
     */
    private var mIsClearScreen = false

    /**
     * Re-reads the current template's video ratio when the page is selected, since visibility and
     * position depend on it.
     */
    private val mAttachChangedListener: AttachChangedListener = object : AttachChangedListenerAdapter() {
        override fun becomesAttachedOnPageSelected() {
            super.becomesAttachedOnPageSelected()
            updateFilingMaskVisibility()
            updateFilingMaskPosition()
        }
    }

    /**
     * Kept as one instance so onUnbind can cancel a pending retry with removeCallbacks.
     */
    private val mUpdatePositionRunnable = Runnable { updateFilingMaskPosition() }

    /**
     * Zero-width or zero-height passes are skipped.
     */
    private val mLayoutChangeListener = View.OnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
        if (right - left > 0 && bottom - top > 0) updateFilingMaskPosition()
    }

    /**
     * Returns 0 when the template or its video info is absent; callers treat 0 as hide and skip
     * positioning.
     */
    private fun getVideoRatio(): Float {
        val adTemplate = mCallerContext.mAdTemplate ?: return 0f
        val videoInfo = adTemplate.photoInfo?.videoInfo ?: return 0f
        return videoInfo.videoRatio.toFloat()
    }

    private fun setupFilingMask() {
        val ctx = mFilingMaskView.context
        val screenWidth = ctx.resources.displayMetrics.widthPixels
        val maskHeight = (screenWidth / FILING_MASK_ASPECT_RATIO).toInt()

        // Requires the view's layout params to be FrameLayout.LayoutParams, otherwise this cast
        // throws.
        val params = mFilingMaskView.layoutParams as FrameLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = maskHeight
        mFilingMaskView.layoutParams = params

        mFilingMaskView.isClickable = false
        mFilingMaskView.isFocusable = false

        // Reposition whenever the view is laid out with a non-empty size.
        mFilingMaskView.addOnLayoutChangeListener(mLayoutChangeListener)

        updateFilingMaskVisibility()
    }

    private fun updateFilingMaskVisibility() {
        val ratio = getVideoRatio()
        // A ratio of 0 or less also passes this test, hence the extra ratio > 0 check below.
        val isPortrait = ratio <= 1f
        Logger.d(TAG, "updateFilingMaskVisibility: videoRatio=$ratio, isPortrait=$isPortrait")
        if (isPortrait && ratio > 0f) {
            mFilingMaskView.visibility = View.VISIBLE
            if (!mIsClearScreen) {
                mFilingMaskView.alpha = 1f
            }
        } else {
            mFilingMaskView.visibility = View.GONE
        }
    }

    override fun onBind() {
        super.onBind()
        // Must run before setupFilingMask and updateFilingMaskPosition, which read the lateinit
        // view.
        mFilingMaskView = findViewById(R.id.slide_filing_mask) as ImageView
        EventBus.getDefault().register(this)
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener)
        setupFilingMask()
        updateFilingMaskPosition()
    }

    override fun onUnbind() {
        super.onUnbind()
        EventBus.getDefault().unregister(this)
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener)
        mFilingMaskView.removeCallbacks(mUpdatePositionRunnable)
        mFilingMaskView.removeOnLayoutChangeListener(mLayoutChangeListener)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoClearScreenEvent(event: VideoClearScreenEvent) {
        // While the strip is hidden, events are dropped and mIsClearScreen keeps its previous
        // value.
        if (mFilingMaskView.visibility != View.VISIBLE) return

        when (event.clearScreenMode) {
            ClearScreenModel.OPEN, ClearScreenModel.TRANSLUCENT -> {
                mIsClearScreen = true
                // Starting from the current alpha lets a fade that interrupts another continue
                // from where the strip is.
                ObjectAnimator.ofFloat(mFilingMaskView, View.ALPHA, mFilingMaskView.alpha, 0f)
                    .setDuration(CLEAR_SCREEN_ANIM_DURATION)
                    .start()
            }
            ClearScreenModel.CLOSE -> {
                mIsClearScreen = false
                ObjectAnimator.ofFloat(mFilingMaskView, View.ALPHA, mFilingMaskView.alpha, 1f)
                    .setDuration(CLEAR_SCREEN_ANIM_DURATION)
                    .start()
            }
            else -> {}
        }
    }

    fun updateFilingMaskPosition() {
        if (mFilingMaskView.visibility == View.GONE) return

        // No parent View means nothing to measure against, so the position is left as is.
        val parent = mFilingMaskView.parent as? View ?: return
        val displayW = parent.width
        val displayH = parent.height
        if (displayW <= 0 || displayH <= 0) {
            // Parent layout not ready yet; retry after the next layout pass.
            mFilingMaskView.post(mUpdatePositionRunnable)
            return
        }

        val videoRatio = getVideoRatio()
        // Guards the division by videoRatio below.
        if (videoRatio <= 0) return

        val yRatio = ConfigManagerSingle.getInstance().filingMaskYRatio()

        val displayRatio = displayW.toFloat() / displayH
        // Example: a 1080x1920 container gives displayRatio 0.5625; with video 0.5 and yRatio 0.8,
        // the frame height is 2160, the top is -120 and the centre is -120 + 1728 = 1608.
        val videoAbsCenterY = if (displayRatio > videoRatio) {
            // Container is wider than the video: measure against the full-width frame
            // height (displayW / videoRatio), centered vertically in the container.
            val videoFrameH = displayW.toFloat() / videoRatio
            val videoTopY = (displayH - videoFrameH) / 2f
            videoTopY + videoFrameH * yRatio
        } else {
            // Otherwise measure against the container height.
            displayH * yRatio
        }

        // This is the height set in setupFilingMask, not a measured one; with 149 the top becomes
        // 1608 - 74.5 = 1533.5.
        val maskHeight = mFilingMaskView.layoutParams.height
        // Position the image so its vertical center sits on the target line.
        val targetY = videoAbsCenterY - (maskHeight / 2f)

        // View.y is top plus translationY, so this sets the translation needed to place the top at
        // targetY within the parent.
        mFilingMaskView.y = targetY

        Logger.d(TAG, "updateFilingMaskPosition: displayW=$displayW, displayH=$displayH, " +
                "videoRatio=$videoRatio, displayRatio=$displayRatio, " +
                "filingMaskYRatio=$yRatio, centerY=$videoAbsCenterY, viewTopY=$targetY")
    }
}
