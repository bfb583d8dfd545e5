/*
 * Shows a Lottie animation in a LottieAnimationView whose state comes from the shadow node's
 * props, and reports its lifecycle to the script side through the shadow's event emitter.
 * applyPropsToView loads the source, choosing a loader by URI scheme, then sets looping and
 * progress. If play, pause, stop or resume is called before a composition exists, it is queued in
 * props.commands, and notifyExecCommands replays the queue from loadedListener. The isRunning flag
 * in props is shared by the animator callbacks and the control methods, and it decides whether
 * cancel events are sent.
 */
package com.kwai.kcmp.component.kwui.android.component.lottie

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.airbnb.lottie.LottieAnimationView
import com.kwai.kcmp.component.kwui.android.component.base.KWUIBaseView
import com.kwai.kcmp.component.kwui.android.utils.FileUtils
import com.kwai.kcmp.component.kwui.android.utils.UriUtil
import j0.u_2
import j0.v
import java.text.NumberFormat

internal class KWUILottieView(context: Context, override val shadow: KWUILottieNode) :
    KWUIBaseView<LottieAnimationView>(context, shadow), IKWUILottieMethod {

    /**
     * Its body emits ON_ANIMATION_LOADED and restores a positive progress from props. It then
     * clears isRunning before replaying the queued commands, so a replayed play() does not first
     * emit a cancel event.
     */
    private val loadedListener = v {
        Log.d("LottieDebug", "loadedListener = $it")
        shadow.eventEmitter.emit(ON_ANIMATION_LOADED, null)
        val p = shadow.props
        val progress = p.progress
        if (progress > 0) {
            view().progress = progress
        }
        (props as KWUILottieProps).isRunning = false
        notifyExecCommands()
    }

    /**
     * This is registered as Lottie's failure listener. A failed load still emits
     * ON_ANIMATION_LOADED, so the script side gets the loaded event whether or not loading
     * succeeded.
     */
    private val throwableListener = u_2<Throwable> {
        Log.d("LottieDebug", "throwableListener it = $it")
        shadow.eventEmitter.emit(ON_ANIMATION_LOADED, null)
    }

    private val mAnimatorListenerAdapter = object : AnimatorListenerAdapter() {
        override fun onAnimationCancel(animation: Animator) {
            super.onAnimationCancel(animation)
            // Cancel is forwarded only while isRunning is set, which means only when playback was
            // started through these control methods.
            if ((props as KWUILottieProps).isRunning) {
                shadow.eventEmitter.onAnimationCancel()
            }
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            shadow.eventEmitter.onAnimationEnd()
            (props as KWUILottieProps).isRunning = false
        }

        override fun onAnimationRepeat(animation: Animator) {
            super.onAnimationRepeat(animation)
            shadow.eventEmitter.onAnimationRepeat()
        }

        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            shadow.eventEmitter.onAnimationStart()
        }
    }
    /**
     * The formatter is built only when a listener is registered for ON_ANIMATION_UPDATE. It keeps
     * at most two fraction digits, so 0.3333 is sent as "0.33", with the default locale's decimal
     * separator.
     */
    private val mUpdateListener = ValueAnimator.AnimatorUpdateListener { animation ->
        if (!shadow.eventEmitter.hasEvent(ON_ANIMATION_UPDATE)) return@AnimatorUpdateListener
        val nb: NumberFormat = NumberFormat.getNumberInstance()
        nb.maximumFractionDigits = 2
        shadow.eventEmitter.emit(ON_ANIMATION_UPDATE, nb.format(animation.animatedFraction))
    }

    override fun applyPropsToView() {
        super.applyPropsToView()
        val lottieAnimationView = view()
        val p = shadow.props
        if (p.src != null) buildLottieAnimation()
        // Looping sets infinite repeats and starts playback at once. Otherwise the repeat count is
        // zero, so the animation plays a single time.
        if (p.loop) {
            lottieAnimationView.repeatCount = ValueAnimator.INFINITE
            lottieAnimationView.playAnimation()
        } else {
            lottieAnimationView.repeatCount = 0
        }
        lottieAnimationView.progress = p.progress
        // Start is emitted here because playback may already be running, for example after the
        // looping branch.
        if (lottieAnimationView.isAnimating) {
            shadow.eventEmitter.onAnimationStart()
        }
    }

    override fun play() {
        val lottieAnimationView = view()
        if (lottieAnimationView.composition != null) {
            // With zero progress, playAnimation starts from the beginning. Otherwise
            // resumeAnimation continues from the current progress, so the start event is emitted
            // by hand.
            if (shadow.props.progress == 0f) {
                lottieAnimationView.playAnimation()
            } else {
                lottieAnimationView.resumeAnimation()
                shadow.eventEmitter.onAnimationStart()
            }
            if (shadow.props.isRunning) {
                shadow.eventEmitter.onAnimationCancel()
            }
            // Progress is reset so that the next play() restarts from the beginning instead of
            // resuming.
            shadow.props.progress = 0f
            (props as KWUILottieProps).isRunning = true
        } else {
            (props as KWUILottieProps).commands.add(LottieCommand.PLAY)
        }
    }

    override fun pause() {
        if (view().composition != null) {
            if (view().isAnimating) {
                shadow.eventEmitter.onAnimationCancel()
            }
            (props as KWUILottieProps).isRunning = false
            view().pauseAnimation()
        } else {
            (props as KWUILottieProps).commands.add(LottieCommand.PAUSE)
        }
    }

    override fun stop() {
        if (view().composition != null) {
            // Stop acts only on running playback. It cancels the animator and rewinds to frame 0.
            if ((props as KWUILottieProps).isRunning) {
                view().cancelAnimation()
                view().frame = 0
                (props as KWUILottieProps).isRunning = false
            }
        } else {
            (props as KWUILottieProps).commands.add(LottieCommand.STOP)
        }
    }

    override fun resume() {
        if (view().composition != null) {
            view().resumeAnimation()
            (props as KWUILottieProps).isRunning = true
        } else {
            (props as KWUILottieProps).commands.add(LottieCommand.RESUME)
        }

    }

    override fun prefetchImages(uri: List<Any>, callback: Any) {
        TODO("Not yet implemented")
    }

    // Runs the commands that were queued while no composition was loaded
    private fun notifyExecCommands() {
        // Without a composition the queue is kept for the next time this runs. With one, a copy is
        // iterated in insertion order and the queue is then cleared.
        if (view().composition == null) return
        ArrayList(shadow.props.commands).forEach {
            if (it == LottieCommand.PLAY) {
                play()
            } else if (it == LottieCommand.PAUSE) {
                pause()
            } else if (it == LottieCommand.STOP) {
                stop()
            } else if (it == LottieCommand.RESUME) {
                resume()
            }
        }
        (props as KWUILottieProps).commands.clear()
    }

    private fun buildLottieAnimation() {
        try {
            mountListeners()
            val p = props as KWUILottieProps
            val index = p.src?.indexOf(':') ?: -1
            if (index == -1) {
                p.src?.let {
                    setBundleLottie(it)
                }
                return
            }
            val scheme = p.src?.substring(0, index) + "://"
            when (scheme) {
                "http://", "https://" -> setNetLottie(p.src ?: "")
                "file://" -> setFileLottie(p.src ?: "")
                "asset://", "assets://" -> setAssetLottie(p.src ?: "")
                else -> setBundleLottie(p.src ?: "")
            }

        } catch (t: Throwable) {
            // loading errors are ignored
        }
    }

    private fun mountListeners() {
        // Listeners are attached before any animation is set, so that load, failure and animator
        // callbacks are in place when the source is assigned.
        view().d(loadedListener)
        view().setFailureListener(throwableListener)
        view().addAnimatorListener(mAnimatorListenerAdapter)
        view().addAnimatorUpdateListener(mUpdateListener)
    }

    private fun setNetLottie(uri: String) {
        view().setAnimationFromUrl(uri)
    }

    private fun setBundleLottie(uri: String) {
        var path: String? = UriUtil.getMappedPath(uri, "bundle://")
        // A non-empty root directory is prefixed to the mapped path before the file-existence
        // check.
        if (!TextUtils.isEmpty(UriUtil.getRootDir())) {
            path = UriUtil.getRootDir()?.plus(path)
        }
        if (FileUtils.exists(path)) {
            view().setAnimationFromFile(path)
        } else {
            // A missing file emits the loaded event without setting any animation.
            shadow.eventEmitter.emit(ON_ANIMATION_LOADED, null)
        }
    }

    private fun setFileLottie(uri: String) {
        val path = UriUtil.getMappedPath(uri, "file://")

        if (FileUtils.exists(path)) {
            view().setAnimationFromFile(path)
        } else {
            shadow.eventEmitter.emit(ON_ANIMATION_LOADED, null)
        }
    }

    private fun setAssetLottie(uri: String) {
        var path = UriUtil.getMappedPath(uri, "assets://")
        val id = path?.indexOf(".")
        // When the mapped path has no dot, ".json" is appended, so "anim" becomes "anim.json"
        // before the asset is loaded.
        if (null != id && -1 == id) {
            path = path.plus(".json")
        }
        view().setAnimation(path)
    }

    override fun createViewInstance(context: Context): LottieAnimationView {
        return LottieAnimationView(context)
    }

    /**
     * These string values are the entries stored in props.commands and compared by
     * notifyExecCommands.
     */
    internal annotation class LottieCommand {
        companion object {
            var PLAY = "play"
            var STOP = "stop"
            var RESUME = "resume"
            var PAUSE = "pause"
        }
    }

    companion object {
        const val VIEW_NAME = "KCMPLottieImageView"
        const val ON_ANIMATION_START = "onAnimationStart"
        const val ON_ANIMATION_CANCEL = "onAnimationCancel"
        const val ON_ANIMATION_END = "onAnimationEnd"
        const val ON_ANIMATION_REPEAT = "onAnimationRepeat"
        const val ON_ANIMATION_UPDATE = "onAnimationUpdate"
        const val ON_ANIMATION_LOADED = "onAnimationLoaded"
    }
}
