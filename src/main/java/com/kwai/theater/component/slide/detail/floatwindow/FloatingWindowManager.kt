package com.kwai.theater.component.slide.detail.floatwindow

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import com.kwai.theater.component.api.tube.SlideHomeParam
import com.kwai.theater.component.base.home.loader.HomeDataLoader
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.model.response.model.SlideLocalScene
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.detail.request.DataFetcherTubeImpl
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager
import com.kwai.theater.component.slide.detail.floatwindow.presenter.FloatingWindowExitPresenter
import com.kwai.theater.component.slide.detail.floatwindow.presenter.FloatingWindowNextTubePresenter
import com.kwai.theater.component.slide.detail.floatwindow.presenter.FloatingWindowViewPagerPresenter
import com.kwai.theater.component.slide.detail.home.HomeDetailPlayController
import com.kwai.theater.component.slide.detail.home.HomePageHelper
import com.kwai.theater.component.slide.detail.home.mvp.HomeCallerContext
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.lifecycle.ActivityContext
import com.kwai.theater.framework.core.mvp.Presenter
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.utility.ViewUtils
import java.lang.ref.WeakReference

/**
 * The floating window: when the viewer leaves the app from an episode page
 * (`PhotoFloatWindowPresenter`), the drama goes on playing in a small window over other apps. The
 * window holds its own episode pager (`FloatingWindowViewPagerPresenter`, the next tube
 * `FloatingWindowNextTubePresenter`, and `FloatingWindowExitPresenter`, which hands the list played
 * here back to the page it came from when the window goes); the viewer drags it about, and it
 * settles inside the screen where it was left, remembered per orientation in
 * [FloatingWindowConfig]. It needs the overlay permission.
 */
class FloatingWindowManager {

    companion object {
        private const val TAG = "FloatingWindowManager"
        private const val SLIDE_PAGE = "FLOAT_WINDOW"
        private const val MARGIN_DP = 10f

        @JvmStatic
        val instance: FloatingWindowManager by lazy { FloatingWindowManagerInstanceFactory.invoke() }
    }

    private var windowManager: WindowManager? = null
    private var rootView: FloatingWindowLayout? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    private var presenter: Presenter? = null
    private var callerContext: HomeCallerContext? = null
    private var sourceActivityRef: WeakReference<Activity>? = null
    private var lifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null
    private var isVertical = true

    /** The activity whose episode page opened the window, while it lives. */
    fun getSourceActivity(): Activity? = sourceActivityRef?.get()

    fun isShowing(): Boolean = rootView != null

    fun hasOverlayPermission(): Boolean = Settings.canDrawOverlays(ServiceProvider.getContext())

    /**
     * Shows [detailInfo]'s tube in the window from the episode that [param] names (a window already
     * shown is closed first). Nothing shows without the overlay permission.
     */
    fun show(detailInfo: DetailInfo, param: SlideHomeParam) {
        if (!hasOverlayPermission()) {
            Logger.w(TAG, "show: no overlay permission")
            return
        }
        if (isShowing()) {
            hide(FloatingWindowHideSource.AUTO_CLOSE)
        }
        val context: Context = ServiceProvider.getContext()
        val source = ActivityContext.getInstance().getCurrentActivity()
        sourceActivityRef = source?.let { WeakReference(it) }
        isVertical = !param.isLandscape

        @SuppressLint("InflateParams")
        val root = LayoutInflater.from(context).inflate(R.layout.floating_window_layout, null) as FloatingWindowLayout
        root.findViewById<android.view.View>(R.id.floating_window_close).setOnClickListener {
            hide(FloatingWindowHideSource.SOURCE_USER_CLOSE)
        }

        val scene = SlideLocalScene.obtain().setSlideScene(SLIDE_PAGE)
        scene.setJumpSource(param.mJumpSource).setSlideAdParam(param.mSlideAdParam)
        val pageHelper = HomePageHelper()
        pageHelper.mIsLandscape = param.isLandscape
        pageHelper.mRefreshLayout = root.findViewById(R.id.ksad_refresh_layout)
        val dataLoader = HomeDataLoader(DataFetcherTubeImpl(param, scene))
        pageHelper.mDataLoader = dataLoader
        val homeCallerContext = HomeCallerContext()
        homeCallerContext.mSlidePage = SLIDE_PAGE
        homeCallerContext.mEpisodeParam = param
        homeCallerContext.mSlideScene = scene
        homeCallerContext.mHomePageHelper = pageHelper
        homeCallerContext.mDataLoader = dataLoader
        homeCallerContext.mViewPager = root.findViewById<SlidePlayViewPager>(R.id.ksad_slide_play_view_pager)
        homeCallerContext.mFirstPositionFunction = EpisodeIndexFunction(param)
        homeCallerContext.mHomeDetailPlayController = HomeDetailPlayController()
        homeCallerContext.mWindowSizeChangeListener = WindowSizeChangeListener { vertical -> resize(vertical) }
        homeCallerContext.mEnablePullToLoad = true

        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val lp = WindowManager.LayoutParams().apply {
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                @Suppress("DEPRECATION")
                WindowManager.LayoutParams.TYPE_PHONE
            }
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            format = PixelFormat.TRANSLUCENT
            gravity = Gravity.TOP or Gravity.START
        }
        applySize(lp, isVertical)
        if (FloatingWindowConfig.hasSavedPosition(isVertical)) {
            lp.x = if (isVertical) FloatingWindowConfig.verticalX else FloatingWindowConfig.horizontalX
            lp.y = if (isVertical) FloatingWindowConfig.verticalY else FloatingWindowConfig.horizontalY
        } else {
            val screen = screenSize(wm)
            val margin = ViewUtils.dip2px(context, MARGIN_DP)
            lp.x = screen.first - lp.width - margin
            lp.y = (screen.second - lp.height) / 2
        }
        try {
            wm.addView(root, lp)
        } catch (e: Exception) {
            Logger.e(TAG, "show: addView failed $e")
            return
        }
        windowManager = wm
        rootView = root
        layoutParams = lp
        callerContext = homeCallerContext
        settle()

        val rootPresenter = Presenter()
        rootPresenter.addPresenter(FloatingWindowViewPagerPresenter())
        rootPresenter.addPresenter(FloatingWindowNextTubePresenter())
        rootPresenter.addPresenter(FloatingWindowExitPresenter())
        rootPresenter.create(root)
        rootPresenter.bind(homeCallerContext)
        presenter = rootPresenter
        watchSourceActivity(source)
    }

    /**
     * Closes the window for [source] (a [FloatingWindowHideSource]): its presenters let go, the
     * exit presenter handing the list played here back to the source page.
     */
    fun hide(@FloatingWindowHideSource source: Int) {
        val root = rootView ?: return
        Logger.i(TAG, "hide: source=$source")
        rootView = null
        val rootPresenter = presenter
        presenter = null
        rootPresenter?.unbind()
        rootPresenter?.destroy()
        callerContext?.mHomePageHelper?.release()
        callerContext = null
        try {
            windowManager?.removeView(root)
        } catch (e: Exception) {
            Logger.e(TAG, "hide: removeView failed $e")
        }
        layoutParams = null
        windowManager = null
        unwatchSourceActivity()
        sourceActivityRef = null
    }

    /** Moves the window by the finger's step while it is dragged. */
    fun move(dx: Int, dy: Int) {
        val lp = layoutParams ?: return
        lp.x += dx
        lp.y += dy
        update(lp)
    }

    /** Puts the window back inside the screen when a drag ends, and remembers where it is. */
    fun settle() {
        val lp = layoutParams ?: return
        val wm = windowManager ?: return
        val screen = screenSize(wm)
        val margin = ViewUtils.dip2px(ServiceProvider.getContext(), MARGIN_DP)
        lp.x = FloatingWindowManagerKt.coerceInSafe(lp.x, margin, screen.first - lp.width - margin)
        lp.y = FloatingWindowManagerKt.coerceInSafe(lp.y, margin, screen.second - lp.height - margin)
        update(lp)
        FloatingWindowConfig.savePosition(isVertical, lp.x, lp.y, lp.width, lp.height)
    }

    /** With the screen off the window's episode stops playing; the window stays. */
    fun pauseForScreenOff() {
        callerContext?.mHomeDetailPlayController?.pause()
    }

    /** The video's orientation changed: the window takes the portrait or the landscape size. */
    private fun resize(vertical: Boolean) {
        val lp = layoutParams ?: return
        isVertical = vertical
        applySize(lp, vertical)
        update(lp)
        settle()
    }

    private fun applySize(lp: WindowManager.LayoutParams, vertical: Boolean) {
        if (vertical) {
            lp.width = FloatingWindowConfig.getPortraitWidthPx()
            lp.height = FloatingWindowConfig.getPortraitHeightPx()
        } else {
            lp.width = FloatingWindowConfig.getLandscapeWidthPx()
            lp.height = FloatingWindowConfig.getLandscapeHeightPx()
        }
    }

    private fun update(lp: WindowManager.LayoutParams) {
        val root = rootView ?: return
        try {
            windowManager?.updateViewLayout(root, lp)
        } catch (e: Exception) {
            Logger.e(TAG, "update: $e")
        }
    }

    @Suppress("DEPRECATION")
    private fun screenSize(wm: WindowManager): Pair<Int, Int> {
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getRealMetrics(metrics)
        return Pair(metrics.widthPixels, metrics.heightPixels)
    }

    /** The window goes when the page it came from is destroyed. */
    private fun watchSourceActivity(source: Activity?) {
        val application = source?.application ?: return
        val callbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityDestroyed(activity: Activity) {
                if (activity === getSourceActivity()) {
                    hide(FloatingWindowHideSource.SOURCE_ACTIVITY_DESTROYED)
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        }
        application.registerActivityLifecycleCallbacks(callbacks)
        lifecycleCallbacks = callbacks
    }

    private fun unwatchSourceActivity() {
        val callbacks = lifecycleCallbacks ?: return
        lifecycleCallbacks = null
        getSourceActivity()?.application?.unregisterActivityLifecycleCallbacks(callbacks)
    }
}
