/*
 * Keeps the state that the content frame's view layer observes, as BehaviorSubjects in
 * FrameVmStates, and pushes new values as the data source, the player, layout calls and cover
 * bitmaps arrive. onDataSource should run before onPlayerAttached, because the player wrapper
 * built on attach copies the panorama and HDR flags that onDataSource stores. Detaching emits a
 * stub player, so after a detach subscribers get a player object whose calls return defaults. The
 * view model also listens for layout changes and passes each event on to the listeners registered
 * with it.
 */
package com.kwai.library.kwaiplayerkit.domain.play.ui.impl

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.view.Gravity
import android.view.Surface
import android.view.View
import android.widget.FrameLayout

import com.kwai.framework.player.ui.PlayerForUiInterface
import com.kwai.framework.player.ui.PlayerUiDefaults
import com.kwai.framework.player.ui.impl.SurfaceTypeAndReason
import com.kwai.library.kwaiplayerkit.domain.play.ui.ContentFrameViewModel
import com.kwai.library.kwaiplayerkit.framework.PlayerKitPlugins
import com.kwai.library.kwaiplayerkit.framework.datasource.DataSource
import com.kwai.library.kwaiplayerkit.framework.module.ui.UiModuleContext
import com.kwai.library.kwaiplayerkit.framework.module.ui.VmStates
import com.kwai.video.player.IMediaPlayer
import com.kwai.video.wayne.player.main.IWaynePlayer

import io.reactivex.subjects.BehaviorSubject

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet

class DefaultFrameViewModel(private val mContext: UiModuleContext) : ContentFrameViewModel,
    View.OnLayoutChangeListener {

    companion object {
        private const val TAG = "DefaultFrameViewModel"
        /**
         * A player that is emitted in place of a real one on detach. Its queries return false or
         * null, except those that go to PlayerUiDefaults, and its setters do nothing.
         */
        var sNullStubPlayer: PlayerForUiInterface = object : PlayerForUiInterface {

            override fun getSurface(): Surface? {
                return null
            }

            override fun isPlaying(): Boolean {
                return false
            }

            override fun isAlwaysRendering(): Boolean {
                return PlayerUiDefaults.isDefaultAlwaysRendering(this)
            }

            override fun hasHdrSource(): Boolean {
                return false
            }

            override fun enableMediacodecDummy(enable: Boolean) {
            }

            override fun setViewSize(viewWidth: Int, viewHeight: Int) {
                PlayerUiDefaults.setDefaultViewSize(this, viewWidth, viewHeight)
            }

            override fun stepFrame() {
            }

            override fun isPaused(): Boolean {
                return false
            }

            override fun isReleased(): Boolean {
                return false
            }

            override fun putExtra(key: String, value: Any?) {
            }

            override fun getExtra(key: String): Any? {
                return null
            }

            override fun getUuid(): String {
                return PlayerUiDefaults.getDefaultPlayerTag(this)
            }

            override fun setKwaivppExtJson(type: Int, json: String?) {
            }

            override fun isVideoRenderingStart(): Boolean {
                return false
            }

            override fun setUserTriggerStateChangeListener(listener: PlayerForUiInterface.OnUserTriggerStateChangeListener?) {
            }

            override fun addTraceKV(key: String?, `val`: String?) {
            }

            override fun isBuffering(): Boolean {
                return false
            }

            override fun setSurface(surface: Surface?) {
            }

            override fun setSurfaceTexture(surfaceTexture: SurfaceTexture?) {
            }

            override fun addOnInfoListener(listener: IMediaPlayer.OnInfoListener?) {
            }

            override fun removeOnInfoListener(listener: IMediaPlayer.OnInfoListener?) {
            }
        }
    }

    /**
     * Set from the panorama flag in onDataSource and read in onPlayerAttached. It stays false if
     * no data source has been seen.
     */
    private var mAlwaysRending = false
    private var mHasHdrSource = false

    private fun logMsg(msg: String) {
        PlayerKitPlugins.getPlayerKitLog()
            .i(TAG, "${mContext.getPlayKitLogInfo()}, $msg")
    }

    /**
     * ViewModel and ContentFrameViewModel functions
     */
    override fun changeSurfaceType(surfaceType: Int) {
        logMsg("changeSurfaceType manual")
        // The reason here is 2, while onDataSource emits 1, so subscribers can tell a manual
        // change from one driven by the data source.
        mVmStates.mSurfaceTypeSubject.onNext(SurfaceTypeAndReason(surfaceType, 2))
    }

    override fun addLayoutChangedListener(listener: View.OnLayoutChangeListener) {
        mLayoutListeners.add(
            listener
        )
    }

    override fun removeLayoutChangedListener(listener: View.OnLayoutChangeListener) {
        mLayoutListeners.remove(
            listener
        )
    }

    override fun layoutContentFrame(layoutParams: FrameLayout.LayoutParams) {
        mVmStates.mLayoutChangedSubject.onNext(layoutParams)
    }

    /**
     * Changes the LayoutParams object the subject already holds, rather than a copy, and emits
     * that same object again. Example: after layoutContentFrame with a 100x100 object,
     * adjustFrameSize(640, 360) sets that object to 640x360 and emits it. With no earlier value it
     * starts from a centered MATCH_PARENT object.
     */
    override fun adjustFrameSize(frameW: Int, frameH: Int) {
        (mVmStates.mLayoutChangedSubject.value ?: (genDefaultLayoutParam())).apply {
            width = frameW
            height = frameH
        }.let(mVmStates.mLayoutChangedSubject::onNext)
    }

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Until addLayoutChangedListener or removeLayoutChangedListener touches mLayoutListeners,
        // the set does not exist. Returning here keeps early layout events from creating an empty
        // set.
        if (!mDelegateLayoutListener.isInitialized()) {
            return
        }
        // CopyOnWriteArraySet iterates over a snapshot, so a listener can add or remove listeners
        // during dispatch without breaking the loop. A listener that is added twice is still
        // called only once.
        mLayoutListeners.forEach {
            it.onLayoutChange(
                v,
                left,
                top,
                right,
                bottom,
                oldLeft,
                oldTop,
                oldRight,
                oldBottom
            )
        }
    }

    override fun updateCoverFrame(cover: Bitmap) {
        // Wrapped in a WeakReference so the subject does not keep the bitmap alive. Subscribers
        // must check for null after calling get().
        mVmStates.mFrameBitmapSubject.onNext(WeakReference(cover))
    }

    override fun observeVmStates(): FrameVmStates {
        return mVmStates
    }

    fun onDataSource(dataSource: DataSource) {
        // HDR content selects surface type 2 and all other content selects 0. Both are emitted
        // with reason 1.
        val surfaceType = if (dataSource.containHdrSource()) {
            2
        } else 0
        mAlwaysRending = dataSource.isPanoramaMedia()
        mHasHdrSource = dataSource.containHdrSource()
        mVmStates.mSurfaceTypeSubject.onNext(
            SurfaceTypeAndReason(
                surfaceType, 1
            )
        )
    }

    fun onPlayerAttached(player: IWaynePlayer) {
        // The uuid is copied only when both the report helper and its uuid string are non-null.
        // Otherwise ExtraInfo keeps its own default.
        val playerForUiInterfaceExtraInfo = DefaultFramePlayerInterfaceImpl.ExtraInfo()
            .also {
                it.alwaysRender = mAlwaysRending
                it.hasHdrSource = mHasHdrSource
                mContext.getSessionReportHelper()
                    ?.getUuidString()
                    ?.let { uuid -> it.mUuid = uuid }
            }
        // Each attach creates a new wrapper, but every wrapper shares the single lazily built
        // mSurfaceCallListener.
        mVmStates.mPlayerForUiInterfaceSubject.onNext(
            PlayerDataHolder(
                DefaultFramePlayerInterfaceImpl(
                    player,
                    playerForUiInterfaceExtraInfo,
                    mSurfaceCallListener
                )
            )
        )
    }

    /**
     * isReleaseCall goes out with the stub, so subscribers can tell a detach caused by release
     * from an ordinary one.
     */
    fun onPlayerDetach(isReleaseCall: Boolean = false) {
        mVmStates.mPlayerForUiInterfaceSubject.onNext(
            PlayerDataHolder(
                sNullStubPlayer,
                isReleaseCall
            )
        )
    }

    /**
     * Returns a new object on each call. adjustFrameSize uses it when no layout has been emitted
     * yet.
     */
    fun genDefaultLayoutParam(): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ).also { it.gravity = Gravity.CENTER }
    }

    /**
     * V S 层 交互依赖的数据结构
     */
    internal val mVmStates = FrameVmStates()

    /**
     * As a data class, two holders are equal when they hold the same player and the same
     * isReleaseCall flag.
     */
    data class PlayerDataHolder(
        val player: PlayerForUiInterface,
        val isReleaseCall: Boolean = false
    )

    /**
     * lazy holder backing mLayoutListeners, also used to check whether any listener set exists
     */
    private val mDelegateLayoutListener = lazy { CopyOnWriteArraySet<View.OnLayoutChangeListener>() }

    /**
     * Delegating to the Lazy instance lets onLayoutChange call isInitialized() without creating
     * the set.
     */
    private val mLayoutListeners: CopyOnWriteArraySet<View.OnLayoutChangeListener> by mDelegateLayoutListener

    /**
     * surface call back listener
     */
    private val mSurfaceCallListener by lazy {
        // Built once, with this view model, the first time onPlayerAttached reads it.
        SurfaceCallListenerFactory(
            this
        ).invoke()
    }

    /**
     * Every subject is a BehaviorSubject, so a view that subscribes late still gets the latest
     * value first. It gets nothing until a value has been emitted.
     */
    class FrameVmStates : VmStates {

        var mKitViewId: Int? = null

        var mFrameBitmapSubject: BehaviorSubject<WeakReference<Bitmap>> = BehaviorSubject.create<WeakReference<Bitmap>>()

        var mLayoutChangedSubject: BehaviorSubject<FrameLayout.LayoutParams> = BehaviorSubject.create<FrameLayout.LayoutParams>()

        var mSurfaceTypeSubject: BehaviorSubject<SurfaceTypeAndReason> = BehaviorSubject.create<SurfaceTypeAndReason>()

        var mPlayerForUiInterfaceSubject: BehaviorSubject<PlayerDataHolder> = BehaviorSubject.create<PlayerDataHolder>()
    }
}
