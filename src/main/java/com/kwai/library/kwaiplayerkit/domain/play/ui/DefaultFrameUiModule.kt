/*
 * Builds the player's content frame view, exposes it to other modules through a
 * ContentFrameExecutor, and keeps it in step with a DefaultFrameViewModel. onCreateView adds a
 * PlayerKitContentFrame to the parent. The executor and every lifecycle callback cast mView back
 * to that frame, so mView must hold the frame built here. The binder subscribes the frame to the
 * view model's subjects for the player, the cover bitmap, layout size and surface type, and unbind
 * disposes those subscriptions. Between sessions, the last frame bitmap is passed on through
 * session data under "CURRENT_FRAME_BITMAP", and the next attach shows it as the cover.
 */
package com.kwai.library.kwaiplayerkit.domain.play.ui

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.kwai.framework.player.ui.ContentFrameCallback
import com.kwai.framework.player.ui.impl.BitmapTransform
import com.kwai.framework.player.ui.impl.ContentFrameScaler
import com.kwai.framework.player.ui.impl.PlayerKitContentFrame
import com.kwai.library.kwaiplayerkit.domain.play.PlayExecutor
import com.kwai.library.kwaiplayerkit.domain.play.ui.impl.DefaultFrameViewModel
import com.kwai.library.kwaiplayerkit.domain.play.ui.impl.FrameModuleDebugInfo
import com.kwai.library.kwaiplayerkit.framework.PlayerKitPlugins
import com.kwai.library.kwaiplayerkit.framework.module.ui.MVVMBinder
import com.kwai.library.kwaiplayerkit.framework.module.ui.UiModule
import com.kwai.library.kwaiplayerkit.framework.module.ui.UiModuleContext
import com.kwai.library.kwaiplayerkit.framework.module.ui.ViewModel
import com.kwai.library.kwaiplayerkit.framework.session.SessionExtra
import com.kwai.library.kwaiplayerkit.framework.session.ViewInfoProviderForPlayer
import com.kwai.library.kwaiplayerkit.framework.troubleshooting.IModuleDebugData
import com.kwai.library.kwaiplayerkit.framework.troubleshooting.TroubleShootingUtils
import com.kwai.library.kwaiplayerkit.framework.utils.GothamSchedulers
import com.kwai.library.kwaiplayerkit.log.GothamTrace
import com.kwai.video.wayne.player.main.IWaynePlayer

import io.reactivex.disposables.Disposable

import java.lang.ref.WeakReference

/**
 * UI module that owns a single PlayerKitContentFrame and wires it to the player, the session and
 * the view model.
 */
class DefaultFrameUiModule : UiModule() {

    /**
     * Reads width and height from the frame on every access, so the player always sees the current
     * size rather than a snapshot.
     */
    class ViewInfoProviderForPlayerImpl(
        private val contentFrame: PlayerKitContentFrame
    ) : ViewInfoProviderForPlayer {

        override val width: Int
            get() = contentFrame.width

        override val height: Int
            get() = contentFrame.height
    }

    /**
     * Forwards each call to the wrapped frame; the bitmap-capture and frame-update calls are also
     * bracketed by traceBegin/traceEnd so they show up in traces.
     */
    class ExecutorImpl(
        private val contentFrame: PlayerKitContentFrame,
        private val trace: GothamTrace,
    ) : ContentFrameExecutor {

        /**
         * Four slots laid out as x, y, width, height, created on first use and then reused.
         */
        private val viewPosArrayDelegate = lazy {
            IntArray(4)
        }

        private val infoProviderDelegate = lazy {
            ViewInfoProviderForPlayerImpl(contentFrame)
        }

        /**
         * One shared array: every read of viewPositionOnScreen overwrites it, so a caller holding
         * an earlier result sees it change.
         */
        val viewPosArray by viewPosArrayDelegate

        val infoProvider by infoProviderDelegate

        override fun setEnableReuseSurfaceBeforeRender(reuse: Boolean) {
            contentFrame.setEnableReuseSurfaceBeforeRender(reuse)
        }

        override fun setEnableUseCoverWhenPause(enable: Boolean) {
            contentFrame.setEnableUseCoverWhenPause(enable)
        }

        override fun restoreHideSurface() {
            contentFrame.restoreHideSurface()
        }

        override fun onViewAppear() {
            contentFrame.onViewAppear()
        }

        override fun updateCover(bitmap: Bitmap) {
            contentFrame.updateCover(bitmap)
        }

        override fun preHideSurface(needPlayBlack: Boolean) {
            contentFrame.preHideSurface(needPlayBlack)
        }

        override fun onViewDisappear(changeToSurfaceView: Boolean) {
            contentFrame.onViewDisappear(changeToSurfaceView)
        }

        override fun setDisableFrame(disable: Boolean) {
            contentFrame.setDisableFrame(disable)
        }

        override fun setEnableAlphaFrame(isEnable: Boolean) {
            contentFrame.setEnableAlphaFrame(isEnable)
        }

        override fun setSnapshotBitmapOrigin(enable: Boolean) {
            contentFrame.setSnapshotBitmapOrigin(enable)
        }

        override fun updateFrameAndTryShowCover() {
            trace.traceBegin("updateFrameAndTryShowCover")
            contentFrame.updateFrameAndTryShowCover()
            trace.traceEnd()
        }

        override fun tryShowCover() {
            contentFrame.tryShowCover()
        }

        override fun setEnableCover(isEnable: Boolean) {
            contentFrame.setEnableCover(isEnable)
        }

        override fun tryGetFrameBitmap(getOrigin: Boolean): Bitmap? {
            trace.traceBegin("tryGetFrameBitmap")
            val bitmap = contentFrame.tryGetFrameBitmap(getOrigin)
            trace.traceEnd()
            return bitmap
        }

        /**
         * Unlike the other capture methods, this raw variant is not traced.
         */
        override fun tryGetFrameBitmapRaw(getOrigin: Boolean): Bitmap? {
            return contentFrame.tryGetFrameBitmapRaw(getOrigin)
        }

        override fun tryGetVisibleFrameShot(getOrigin: Boolean): Bitmap? {
            trace.traceBegin("tryGetVisibleFrameShot")
            val bitmap = contentFrame.tryGetVisibleFrameShot(getOrigin)
            trace.traceEnd()
            return bitmap
        }

        override fun tryGetVisibleFrameShot(rect: Rect?, getOrigin: Boolean): Bitmap? {
            trace.traceBegin("tryGetVisibleFrameShotWithRect")
            val bitmap = contentFrame.tryGetVisibleFrameShot(rect, getOrigin)
            trace.traceEnd()
            return bitmap
        }

        /**
         * getLocationOnScreen fills slots 0 and 1 with screen x and y; for example, a 1080x1920
         * frame placed 200 px from the top yields [0, 200, 1080, 1920].
         */
        override val viewPositionOnScreen: IntArray
            get() {
                contentFrame.getLocationOnScreen(viewPosArray)
                viewPosArray[2] = contentFrame.width
                viewPosArray[3] = contentFrame.height
                return viewPosArray
            }

        /**
         * Returns the same lazily created provider instance every time.
         */
        override val viewInfoProviderForPlayer: ViewInfoProviderForPlayer
            get() = infoProvider

        override fun setScaler(scaler: ContentFrameScaler) {
            contentFrame.setScaler(scaler)
        }

        override val scaler: ContentFrameScaler?
            get() = contentFrame.getScaler()

        override val surfaceType: Int
            get() = contentFrame.getSurfaceType()

        override fun addContentFrameCallback(contentFrameCallback: ContentFrameCallback?) {
            contentFrame.addContentFrameCallback(contentFrameCallback)
        }

        override fun removeContentFrameCallback(contentFrameCallback: ContentFrameCallback?) {
            contentFrame.removeContentFrameCallback(contentFrameCallback)
        }

        override fun setGetBitmapTransform(bitmapTransform: BitmapTransform?) {
            contentFrame.setGetBitmapTransform(bitmapTransform)
        }

        override fun setSetBitmapTransform(bitmapTransform: BitmapTransform?) {
            contentFrame.setSetBitmapTransform(bitmapTransform)
        }

        override val cover: ImageView
            get() {
                return contentFrame.cover
            }
    }

    /**
     * Inserting at index 0 puts the frame beneath every existing child, so other UI drawn in the
     * parent stays on top; MATCH_PARENT with CENTER gravity fills the parent.
     */
    override fun onCreateView(parent: ViewGroup): View {
        val layout: FrameLayout = PlayerKitContentFrame(parent.context)
        layout.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ).apply {
            this.gravity = Gravity.CENTER
        }
        parent.addView(
            layout,
            0
        )
        return layout
    }

    override fun onCreateViewModel(context: UiModuleContext): ViewModel {
        return DefaultFrameViewModel(context)
    }

    /**
     * Registered under the ContentFrameExecutor interface class, which is the key other modules
     * use to look it up.
     */
    override fun onCreateExecutor(): Pair<Class<*>, Any>? {
        val executor = ExecutorImpl(mView as PlayerKitContentFrame,
            PlayerKitPlugins.withTrace(uiModuleContext, EXECUTOR_TRACE_CLASS_NAME))
        return ContentFrameExecutor::class.java to executor
    }

    /**
     * Each field holds one subscription created in bindViewToViewModel and is disposed in
     * unbindViewToViewModel.
     */
    override fun createBinder(view: View, viewModel: ViewModel): MVVMBinder {
        return object : MVVMBinder {

            var mPlayerDisposable: Disposable? = null
            var mBitmapDisposable: Disposable? = null
            var mLayoutDisposable: Disposable? = null
            var mSurfaceTypeDisposable: Disposable? = null

            override fun bindViewToViewModel() {
                val model = mViewModel as DefaultFrameViewModel
                view.let { contentView ->
                    val frame = contentView as PlayerKitContentFrame
                    val states = model.observeVmStates()
                    // The kit view id is set here on bind and reset to null on unbind.
                    states.mKitViewId = uiModuleContext?.getKitViewId()
                    mPlayerDisposable = states.mPlayerForUiInterfaceSubject.subscribe {
                        frame.setPlayerInterface(it.player)
                    }
                    // The subject carries a weak reference; if the bitmap has already been
                    // collected, the cover is left unchanged.
                    mBitmapDisposable = states.mFrameBitmapSubject.subscribe { bitmap ->
                        bitmap.get()?.let { frame.updateCover(it) }
                    }
                    // Seed the subject with the current params and skip that first emission
                    var skipCount = 0L
                    // When the subject already holds params, for example from an earlier bind,
                    // skipCount stays 0 and those params are applied to the frame on subscribe.
                    // The skip only matters if the subject replays its latest value to new
                    // subscribers.
                    if (states.mLayoutChangedSubject.value == null) {
                        states.mLayoutChangedSubject.onNext(frame.layoutParams as FrameLayout.LayoutParams)
                        skipCount = 1L
                    }

                    mLayoutDisposable =
                        states.mLayoutChangedSubject.skip(skipCount).subscribe {
                            // Only width and height are copied, so gravity and other params are
                            // kept; assigning layoutParams back makes the view request a new
                            // layout.
                            frame.layoutParams.run {
                                width = it.width
                                height = it.height
                                frame.layoutParams = this
                            }
                        }
                    // Surface type decisions are forced onto the main thread, while the other
                    // subscriptions run on whatever thread emits.
                    mSurfaceTypeDisposable = states.mSurfaceTypeSubject.observeOn(GothamSchedulers.guaranteeToMain()).subscribe {
                        frame.decisionWhichSurfaceType(it)
                    }
                    // The view model receives layout changes of the frame until unbind removes it
                    // as a listener.
                    frame.addOnLayoutChangeListener(model)
                }
            }

            override fun unbindViewToViewModel() {
                // Subscriptions are disposed before the listener is removed, so no emission
                // reaches the frame after unbind starts.
                mPlayerDisposable?.dispose()
                mBitmapDisposable?.dispose()
                mLayoutDisposable?.dispose()
                mSurfaceTypeDisposable?.dispose()
                view.let { contentView ->
                    (contentView as PlayerKitContentFrame).removeOnLayoutChangeListener(mViewModel as DefaultFrameViewModel)
                }
                (mViewModel as DefaultFrameViewModel).observeVmStates().mKitViewId = null
            }
        }
    }

    /**
     * Base handling runs first, then the view model learns about the new player.
     */
    override fun onPlayerAttach(player: IWaynePlayer) {
        super.onPlayerAttach(player)
        (mViewModel as DefaultFrameViewModel).onPlayerAttached(player)
    }

    override fun onPlayerDetach(player: IWaynePlayer) {
        super.onPlayerDetach(player)
        (mViewModel as DefaultFrameViewModel).onPlayerDetach()
    }

    /**
     * Restores state for the new session: the data source, any saved cover frame, and a player
     * that is already attached.
     */
    override fun onSessionAttached() {
        super.onSessionAttached()
        (mViewModel as DefaultFrameViewModel).apply {
            uiModuleContext!!.getDataSource()?.let { onDataSource(it) }
            uiModuleContext?.apply {
                (getSessionData()!!.remove("CURRENT_FRAME_BITMAP") as WeakReference<Bitmap>?)?.get()?.let {
                    updateCoverFrame(it)
                }
            }
            // Covers the case where the play executor already holds a player before this session
            // attach, so no onPlayerAttach arrives for it.
            uiModuleContext?.getExecutor(PlayExecutor::class.java)?.run {
                player?.let { onPlayerAttached(it) }
            }
        }

    }

    /**
     * On a non-release detach, the current frame is captured and shown as the cover so the view
     * does not go blank. The same bitmap is stored weakly for the next onSessionAttached, so it
     * may be collected before it is used.
     */
    override fun onSessionDetach(extra: SessionExtra) {
        val frame = mView as PlayerKitContentFrame
        if (!extra.isReleaseCall) {
            frame.tryGetFrameBitmapDebounce()?.let { bitmap ->
                uiModuleContext?.apply {
                    getSessionData()!!.put("CURRENT_FRAME_BITMAP", WeakReference(bitmap))
                }
                frame.updateCover(bitmap)
            }
        }
        (mViewModel as DefaultFrameViewModel).onPlayerDetach(extra.isReleaseCall)
    }

    /**
     * The no-argument overload only delegates to the base class.
     */
    override fun onSessionDetach() {
        super.onSessionDetach()
    }

    /**
     * Reports cover visibility, surface state, type and geometry for troubleshooting; returns null
     * when the view is not a PlayerKitContentFrame.
     */
    override fun getModuleDebugData(): IModuleDebugData? {
        (mView as? PlayerKitContentFrame)?.let {
            return FrameModuleDebugInfo(
                coverViewVisibility = TroubleShootingUtils.debugInfoVisibleAdapt(it.cover.visibility),
                surfaceCreated = it.isSurfaceCreated,
                surfaceUpdated = it.isSurfaceCanBeSnap,
                surfaceType = TroubleShootingUtils.debugInfoSurfaceTypeAdapt(it.surfaceType),
                top = it.top,
                left = it.left,
                width = it.width,
                height = it.height,
                isShown = it.isShown,
                coverFlags = it.coverFlags
            )
        }
        return null
    }

    companion object {

        /**
         * Label passed to PlayerKitPlugins.withTrace for the executor's trace.
         */
        private const val EXECUTOR_TRACE_CLASS_NAME = "ContentFrameExecutor"
    }
}
