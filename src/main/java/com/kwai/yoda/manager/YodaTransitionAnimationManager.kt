/*
 * Plays a Lottie transition in two halves on one view: a show pass over progress 0 to 0.5 and a
 * hide pass over 0.52 to 1. The animation comes from a .zip file or from a folder holding
 * data.json and an optional images folder. showTransitionAnimation checks the state and the file,
 * loads the animation and starts the first half. hideTransitionAnimation checks the request
 * against what was shown and plays the rest. A shared end listener advances
 * mCurrentTransitionState and notifies the stored event, while Lottie load failures reset the
 * state to STATE_NONE; visibility changes are posted to the UI thread.
 */
package com.kwai.yoda.manager

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.View
import com.airbnb.lottie.ImageAssetDelegate
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieImageAsset
import com.airbnb.lottie.LottieListener
import com.kwai.middleware.azeroth.utils.Utils
import com.kwai.yoda.bridge.YodaException
import com.kwai.yoda.kernel.debug.YodaLogcat
import java.io.File

/**
 * Every load, listener, progress range and visibility change goes to the view passed in, so one
 * manager drives one transition at a time.
 */
class YodaTransitionAnimationManager(private val lottieAnimationView: LottieAnimationView) {
    companion object {
        const val TAG = "YodaTransitionAnimationManager"
        /**
         * Appended to a folder path, so a folder "/x/anim" is read from "/x/anim/data.json" and
         * its images from "/x/anim/images".
         */
        const val LOTTIE_JSON = "/data.json"
        const val LOTTIE_IMAGE = "/images"
    }

    var mAnimatorListener: Animator.AnimatorListener? = null
    var mAnimatorUpdateListener: ValueAnimator.AnimatorUpdateListener? = null
    /**
     * The end listener moves STATE_START_SHOW to STATE_SHOW_FINISH and STATE_START_HIDE to
     * STATE_HIDE_FINISH; onLottieFailure resets it to STATE_NONE.
     */
    var mCurrentTransitionState: Int = TransitionState.STATE_NONE
    /**
     * Set by onLottieFailure and cleared whenever a failure listener is installed;
     * showTransitionAnimation reads it right after loading.
     */
    var playFailed = false
    var playFailedMsg: String? = null

    /**
     * Recorded when a show starts; a hide whose reason is neither autoHide nor loadFailed must
     * pass the same path.
     */
    var mCurrentTransitionFilePath: String? = null
    var mLastHideReason: String? = null
    var mCurrentUrl: String? = null
    // native 是否指定了自动收起
    var mNativeAutoHide: Boolean? = null

    /**
     * Kept until the next show or hide replaces it, so the shared end listener and the failure
     * handler notify whichever call set it last.
     */
    var mShowTransitionEvent: ShowTransitionEvent? = null
    var mHideTransitionEvent: HideTransitionEvent? = null

    /**
     * Validates the path and loads it into the view. Throws YodaException for an empty path, a
     * missing file, a plain file not ending in .zip, or a folder without data.json, and returns
     * true on every path that does not throw.
     */
    @Throws(YodaException::class)
    private fun checkAndSetTransitionFile(filePath: String?): Boolean {
        if (filePath.isNullOrEmpty()) {
            throw YodaException(125201, "filePath is empty")
        }

        var file: File?
        try {
            file = File(filePath)
        } catch (e: Exception) {
            file = null
            YodaLogcat.i(TAG, "new file fail, message:${e.message}")
        }
        // File(String) does not touch the disk, so existence is tested here; a null file from the
        // catch counts as missing.
        val fileExist = (file != null && file.exists())
        if (!fileExist) {
            throw YodaException(125201, "file not exist:$filePath")
        }

        // A .zip file is handed to Lottie as it is; only the failure listener is set up for it,
        // with no image delegate.
        if (file!!.isFile && filePath.endsWith(".zip")) {
            listenForLottieFailure(true)
            lottieAnimationView.setAnimationFromFile(filePath)
            return true
        }

        // A plain file that does not end in .zip reaches this check and is rejected.
        if (!file!!.isDirectory) {
            throw YodaException(125202, "file not match")
        }

        var lottieJsonFile: File?
        try {
            lottieJsonFile = File(filePath + LOTTIE_JSON)
        } catch (e: Exception) {
            lottieJsonFile = null
            YodaLogcat.i(TAG, "new file fail, message:${e.message}")
        }
        val lottieJsonFileExist = lottieJsonFile != null && lottieJsonFile.exists()
        if (!lottieJsonFileExist) {
            throw YodaException(125202, "json file not exist")
        }

        // The failure listener goes on before setAnimationFromFile so that an error raised while
        // loading the JSON reaches onLottieFailure with isShow true.
        listenForLottieFailure(true)
        lottieAnimationView.setAnimationFromFile(filePath + LOTTIE_JSON)

        var lottieImageFile: File?
        try {
            lottieImageFile = File(filePath + LOTTIE_IMAGE)
        } catch (e: Exception) {
            lottieImageFile = null
            YodaLogcat.i(TAG, "new file fail, message:${e.message}")
        }
        val lottieImageFileExist = lottieImageFile != null && lottieImageFile.exists()
        if (lottieImageFileExist) {
            // Images are read from filePath + "/" + asset.dirName + asset.fileName; a decode error returns
            // null instead of throwing into Lottie.
            lottieAnimationView.setImageAssetDelegate(object : ImageAssetDelegate {
                override fun fetchBitmap(asset: LottieImageAsset): Bitmap? {
                    YodaLogcat.i(TAG, "setImageAssetDelegate, ${asset.dirName},  ${asset.fileName}, ${asset.id}, ${asset.width}")

                    var bitmap: Bitmap?
                    try {
                        val opts = BitmapFactory.Options().apply { inScaled = true }
                        bitmap = BitmapFactory.decodeFile(
                            filePath + File.separator + asset.dirName + asset.fileName, opts
                        )
                    } catch (e: Exception) {
                        YodaLogcat.i(TAG, "setImageAssetDelegate fail: e:${e.message}")
                        bitmap = null
                    }
                    return bitmap
                }
            })
            return true
        }
        // Without an images folder the JSON is still loaded, and no image delegate is set.
        YodaLogcat.i(TAG, "lottieImageFile not exists")
        return true
    }

    /**
     * Creates the end listener once and caches it in mAnimatorListener, so show and hide register
     * the same instance. What it does depends only on mCurrentTransitionState at the moment a pass
     * ends.
     */
    private fun getAnimatorListener(): Animator.AnimatorListener? {
        if (mAnimatorListener == null) {
            mAnimatorListener = object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                    YodaLogcat.i(TAG, "getAnimatorListener, onAnimationRepeat")
                }

                override fun onAnimationEnd(animation: Animator) {
                    YodaLogcat.i(TAG, "getAnimatorListener, onAnimationEnd，mCurrentTransitionState:$mCurrentTransitionState")
                    // A pass that ends in any other state, such as STATE_NONE after a failure,
                    // only logs.
                    if (mCurrentTransitionState == TransitionState.STATE_START_SHOW) {
                        YodaLogcat.i(TAG, "showTransitionAnimation, finished")
                        mCurrentTransitionState = TransitionState.STATE_SHOW_FINISH
                        mShowTransitionEvent?.showTransitionFinished()
                    } else if (mCurrentTransitionState == TransitionState.STATE_START_HIDE) {
                        YodaLogcat.i(TAG, "hideTransitionAnimation, finished")
                        mCurrentTransitionState = TransitionState.STATE_HIDE_FINISH

                        // Hiding the view is posted to the UI thread, while the hide event below
                        // is called directly from the end callback.
                        Utils.runOnUiThread(object : Runnable {
                            override fun run() {
                                lottieAnimationView.visibility = View.GONE
                                YodaLogcat.i(TAG, "hideTransitionAnimation, set GONE")
                            }
                        })

                        // hideTransitionAnimation sets mLastHideReason before playing, so the
                        // "bridge" fallback applies only if it was never set.
                        mHideTransitionEvent?.hideTransitionFinished(mLastHideReason ?: "bridge")
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    YodaLogcat.i(TAG, "getAnimatorListener, onAnimationCancel")
                }

                override fun onAnimationStart(animation: Animator) {
                    YodaLogcat.i(TAG, "getAnimatorListener, onAnimationStart")
                }

            }
        }
        return mAnimatorListener
    }

    /**
     * Lazily stores YodaTransitionAnimationManagerGetAnimatorUpdateListenerClosure in
     * mAnimatorUpdateListener and returns that same value on later calls.
     */
    private fun getAnimatorUpdateListener(): ValueAnimator.AnimatorUpdateListener? {
        if (mAnimatorUpdateListener == null) {
            mAnimatorUpdateListener = YodaTransitionAnimationManagerGetAnimatorUpdateListenerClosure
        }

        return mAnimatorUpdateListener
    }

    /**
     * Throws when a loading indicator is shown and otherwise returns true; filePath is only
     * logged.
     */
    @Throws(YodaException::class)
    private fun canTransition(filePath: String?, isShowLoading: Boolean): Boolean {
        YodaLogcat.i(TAG, "--- canTransition, filePath:$filePath")

        if (isShowLoading) {
            throw YodaException(125206, "is showing loading")
        }
        return true
    }

    /**
     * Clears playFailed and routes Lottie load failures to onLottieFailure for a show or a hide.
     */
    private fun listenForLottieFailure(isShow: Boolean) {
        playFailed = false
        lottieAnimationView.setFailureListener(object : LottieListener<Throwable> {
            override fun onResult(throwable: Throwable) {
                onLottieFailure(isShow, throwable)
            }
        })
    }

    /**
     * For example, a corrupt data.json during a show sets playFailed, stores the message, calls
     * showTransitionFinished("playFailed", msg) and hides the view. Because the state becomes
     * STATE_NONE, a hide that follows throws 125208.
     */
    private fun onLottieFailure(isShow: Boolean = true, throwable: Throwable) {
        YodaLogcat.i(TAG, "onLottieFailure, isShow:$isShow，message:$throwable")

        mCurrentTransitionState = TransitionState.STATE_NONE
        playFailed = true
        val failedMsg = throwable.toString()
        playFailedMsg = failedMsg

        if (isShow) {
            mShowTransitionEvent?.showTransitionFinished("playFailed", failedMsg)
        } else {
            mHideTransitionEvent?.hideTransitionFinished("playFailed", failedMsg)
        }

        Utils.runOnUiThread(object : Runnable {
            override fun run() {
                lottieAnimationView.visibility = View.GONE
                YodaLogcat.i(TAG, "showTransitionAnimation, FailureListener, set GONE")
            }
        })
    }

    /**
     * Starts the closing pass after checking the state and the request, and the reason decides
     * which check applies. autoHide needs the show to have passed nativeAutoHide = true, and
     * loadFailed skips the path check. Any other reason needs filePath equal to the shown path, so
     * "/a" after showing "/b" throws 125207.
     */
    @Throws(YodaException::class)
    fun hideTransitionAnimation(filePath: String? = null, hideReason: String = "bridge", event: HideTransitionEvent? = null) {
        YodaLogcat.i(TAG, "--- hideTransitionAnimation, filePath:$filePath, mCurrentTransitionState:$mCurrentTransitionState, hideReason:$hideReason")

        if (mCurrentTransitionState == TransitionState.STATE_START_HIDE) {
            throw YodaException(125204, "is hiding transition, repeat")
        } else if (mCurrentTransitionState == TransitionState.STATE_NONE || mCurrentTransitionState == TransitionState.STATE_HIDE_FINISH) {
            throw YodaException(125208, "showing animation not exist")
        }

        if (hideReason == "autoHide") {
            // 判断 native 是否指定了自动收起
            if (mNativeAutoHide != true) {
                throw YodaException(125301, "show animation not auto hide")
            }
        } else if (hideReason != "loadFailed" && (filePath.isNullOrEmpty() || !TextUtils.equals(filePath, mCurrentTransitionFilePath))) {
            throw YodaException(125207,
                "hide url not match, filePath:$filePath, mCurrentTransitionFilePath：$mCurrentTransitionFilePath")
        }

        // Stored before play so that the end listener can pass the reason on to the hide event.
        mLastHideReason = hideReason
        mHideTransitionEvent = event

        // Replaces the show's failure listener with one that reports to the hide event, so a later
        // Lottie failure counts as a hide failure.
        listenForLottieFailure(false)

        // A hide during the show pass first tells the show event it finished with "hideBridge".
        // The state then moves to STATE_START_HIDE, and the end listener reports only the hide.
        if (mCurrentTransitionState == TransitionState.STATE_START_SHOW) {
            mShowTransitionEvent?.showTransitionFinished("hideBridge")
        }

        lottieAnimationView.addAnimatorListener(getAnimatorListener())
        // The hide plays from 0.52 to the end, after the show range of 0 to 0.5.
        lottieAnimationView.setMinAndMaxProgress(0.52f, 1.0f)
        lottieAnimationView.playAnimation()

        mCurrentTransitionState = TransitionState.STATE_START_HIDE
    }

    /**
     * Refuses to start while a show or hide pass is running or while loading is shown, then loads
     * the file and plays the first half. The fields describing the current show are written only
     * after play starts, so a throw leaves the previous values in place.
     */
    @Throws(YodaException::class)
    fun showTransitionAnimation(url: String? = null, filePath: String? = null, nativeAutoHide: Boolean = false, showLoading: Boolean = false, event: ShowTransitionEvent?) {
        YodaLogcat.i(TAG, "--- showTransitionAnimation, filePath:$filePath, nativeAutoHide:$nativeAutoHide, mCurrentTransitionState: $mCurrentTransitionState")
        if (mCurrentTransitionState == TransitionState.STATE_START_SHOW) {
            throw YodaException(125204, "show transition repeat")
        } else if (mCurrentTransitionState == TransitionState.STATE_START_HIDE) {
            throw YodaException(125205, "is hiding transition")
        }
        if (!canTransition(filePath, showLoading)) {
            return
        }

        // Exceptions from the file checks propagate to the caller before any event is stored or
        // the view becomes visible.
        checkAndSetTransitionFile(filePath)

        // playFailed is reset and the failure listener installed just before the .zip or the JSON
        // is loaded, so a synchronous load failure reported through onLottieFailure is caught here
        // and the show is refused.
        if (playFailed) {
            throw YodaException(125203, "play failed message:${playFailedMsg}")
        }

        Utils.runOnUiThread(object : Runnable {
            override fun run() {
                lottieAnimationView.visibility = View.VISIBLE
                YodaLogcat.i(TAG, "showTransitionAnimation, set visible")
            }
        })

        mShowTransitionEvent = event

        lottieAnimationView.addAnimatorListener(getAnimatorListener())

        lottieAnimationView.setMinAndMaxProgress(0.0f, 0.5f)
        lottieAnimationView.playAnimation()

        // hideTransitionAnimation reads these later: the path for matching, nativeAutoHide for
        // autoHide, and the state for its checks and the end listener.
        mCurrentTransitionFilePath = filePath
        mCurrentUrl = url
        mCurrentTransitionState = TransitionState.STATE_START_SHOW
        mNativeAutoHide = nativeAutoHide
    }
}
