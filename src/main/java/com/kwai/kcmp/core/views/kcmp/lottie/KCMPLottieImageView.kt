/*
 * A Lottie animation view that creates its render view once it is attached to a parent. It
 * forwards play, pause, resume and stop to that render view as method names with a null argument.
 * Each control prints one line when called and another inside its block, so console output shows
 * whether the block ran.
 */
package com.kwai.kcmp.core.views.kcmp.lottie

import com.kwai.kcmp.core.base.DeclarativeBaseView

class KCMPLottieImageView : DeclarativeBaseView<LottieAttr, LottieEvent>() {

    override fun viewName(): String = VIEW_NAME

    companion object {
        /**
         * viewName returns this, so it identifies the view type.
         */
        const val VIEW_NAME = "KCMPLottieImageView"

        // Animation Event Names
        const val ON_ANIMATION_START = "onAnimationStart"
        /**
         * These event names are plain string constants kept beside the view name.
         */
        const val ON_ANIMATION_END = "onAnimationEnd"
        const val ON_ANIMATION_CANCEL = "onAnimationCancel"
        const val ON_ANIMATION_REPEAT = "onAnimationRepeat"
        const val ON_ANIMATION_UPDATE = "onAnimationUpdate"
        const val ON_ANIMATION_LOADED = "onAnimationLoaded"
    }

    override fun createAttr(): LottieAttr {
        return LottieAttr()
    }

    override fun createEvent(): LottieEvent {
        return LottieEvent()
    }

    override fun didMoveToParentView() {
        super.didMoveToParentView()
        // createRenderView runs after the base class has handled the move to the parent.
        createRenderView()
    }

    fun play() {
        println("KCMPLottieImageView: play() called")
        performTaskWhenRenderViewDidLoad {
            println("KCMPLottieImageView: calling renderView.callMethod('play')")
            // If renderView is null here, the call is skipped, but the line above has still been
            // printed.
            renderView?.callMethod("play", null)
        }
    }

    fun pause() {
        println("KCMPLottieImageView: pause() called")
        performTaskWhenRenderViewDidLoad {
            println("KCMPLottieImageView: calling renderView.callMethod('pause')")
            renderView?.callMethod("pause", null)
        }
    }

    fun resume() {
        println("KCMPLottieImageView: resume() called")
        performTaskWhenRenderViewDidLoad {
            println("KCMPLottieImageView: calling renderView.callMethod('resume')")
            renderView?.callMethod("resume", null)
        }
    }

    fun stop() {
        println("KCMPLottieImageView: stop() called")
        performTaskWhenRenderViewDidLoad {
            println("KCMPLottieImageView: calling renderView.callMethod('stop')")
            renderView?.callMethod("stop", null)
        }
    }
}
