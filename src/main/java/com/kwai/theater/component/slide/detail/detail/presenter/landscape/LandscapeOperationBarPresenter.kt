/*
 * Runs the top operation bar of a landscape video detail page. It fills the title, episode
 * progress and next-episode button from the caller context's ad template, and shows a status strip
 * with the clock, battery level and network type. onCreate looks up the views and wires click
 * handlers that log a click and then post an event, finish the activity, play the next item or
 * open the settings dialog; it also builds the battery receiver, clock handler and network
 * callback. onBind registers those sources with an event-bus subscription and a play-state
 * listener, then fills every status view once, and onUnbind undoes the registrations. Bar
 * visibility follows HideOperationBarEvent through a BitSet of hide reasons shared with the home
 * page helper.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.landscape

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.BatteryManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresPermission
import androidx.core.content.ContextCompat
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter
import com.kwai.theater.component.base.utils.DuplicatedClickListener
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.event.OpenTubePanelEvent
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter
import com.kwai.theater.component.slide.detail.detail.photo.settingpanel.SettingPanelDialog
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper
import com.kwai.theater.component.slide.detail.detail.widget.BatteryProgressView
import com.kwai.theater.component.slide.detail.event.HideOperationBarEvent
import com.kwai.theater.framework.core.widget.KSLinearLayout
import com.kwai.theater.utility.TimeUtil
import org.greenrobot.eventbus.EventBus as BitcodeUpdater
import java.text.SimpleDateFormat
import java.util.BitSet
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * onCreate must run before onBind, because onBind reads the views, batteryReceiver, timeHandler,
 * connectivityManager and networkCallback that onCreate assigns. Touching a lateinit before that
 * throws UninitializedPropertyAccessException.
 */
class LandscapeOperationBarPresenter : DetailBasePresenter() {
    /**
     * Holds one bit per hide reason. It is the same object as
     * mCallerContext.mHomePageHelper.mBitSet, so bits already set in that shared set also keep the
     * bar hidden.
     */
    private lateinit var mSet: BitSet
    private lateinit var networkCallback: ConnectivityManager.NetworkCallback
    private lateinit var connectivityManager: ConnectivityManager
    private lateinit var batteryReceiver: BatteryReceiver
    private lateinit var operationBarContainer: FrameLayout
    /**
     * Formats 24-hour hours and minutes, such as 14:05. The locale is fixed when the presenter is
     * constructed.
     */
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    /**
     * Guards against registering networkCallback twice, which ConnectivityManager rejects. It
     * stays false if registration threw.
     */
    private var mIsNetworkCallbackRegistered = false
    /**
     * Main-looper handler that drives the once-a-second clock and moves network callbacks onto the
     * main thread.
     */
    private lateinit var timeHandler: Handler
    private lateinit var timeRunnable: Runnable
    private lateinit var mBackImg: ImageView
    private lateinit var mTitle: TextView
    private lateinit var mLeftPlayProgress: TextView
    private lateinit var mTotalPlayTime: TextView
    private lateinit var mNextBtn: ImageView
    private lateinit var mNetImage: ImageView
    private lateinit var mNetText: TextView
    private lateinit var mCurrentTime: TextView
    private lateinit var mCurrentBattery: TextView
    private lateinit var mBatteryProgressView: BatteryProgressView
    private lateinit var mBatteryCharging: ImageView
    private lateinit var mMoreBtn: TextView
    private lateinit var mDanmakuContainer: ViewGroup
    private lateinit var mCollectContainer: KSLinearLayout
    private lateinit var mSelectEpisodeBtn: TextView

    @SuppressLint("SetTextI18n")
    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    override fun onBind() {
        super.onBind()
        BitcodeUpdater.getDefault().register(this)
        mSet = mCallerContext.mHomePageHelper.mBitSet
        // An episode whose name is exactly this fixed highlight label gets no episode-number
        // suffix.
        val hasEpisodeName =
            mCallerContext.mAdTemplate.photoInfo.tubeEpisode.episodeName == "精彩片段"
        // Example: name "A" with number 3 gives the title "A 第3集". A number of 9999 or more, or
        // the highlight label, shows the bare name.
        if (!hasEpisodeName && mCallerContext.mAdTemplate.photoInfo.tubeEpisode.episodeNumber < 9999) {
            mTitle.text =
                mCallerContext.mAdTemplate.photoInfo.tubeEpisode.episodeName + " 第" + mCallerContext.mAdTemplate.photoInfo.tubeEpisode.episodeNumber + "集"
        } else {
            mTitle.text =
                mCallerContext.mAdTemplate.photoInfo.tubeEpisode.episodeName
        }
        mCallerContext.mDetailPlayModule.registerVideoPlayStateListener(mVideoPlayStateListener)
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener)
        // Dimmed to 0.3 when the current episode number equals tubeInfo.lastEpisodeNum, for
        // example episode 12 of 12. This is set only at bind time and matches the early return in
        // the click handler.
        mNextBtn.alpha =
            if (mCallerContext.mAdTemplate.photoInfo.tubeEpisode.episodeNumber != mCallerContext.mAdTemplate.tubeInfo.lastEpisodeNum) 1.0f else 0.3f
        // ACTION_BATTERY_CHANGED is sticky, so registering the receiver also delivers the latest
        // battery state to it.
        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        context.registerReceiver(batteryReceiver, filter)
        // Matches networks that offer internet over Wi-Fi or cellular. The callback only triggers
        // a re-read of the active network, so it does not matter which network fired.
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build()
        if (!mIsNetworkCallbackRegistered) {
            // Registration errors, such as a missing permission or a double registration, are
            // swallowed and leave the flag false, so onUnbind skips unregistering.
            runCatching {
                connectivityManager.registerNetworkCallback(
                    networkRequest,
                    networkCallback
                )
                mIsNetworkCallbackRegistered = true
            }.onFailure {
                mIsNetworkCallbackRegistered = false
            }
        }
        // Posts the first tick, which then repeats every second. The direct calls below fill the
        // clock, battery and network views right away, before any callback arrives.
        startTimeUpdate()
        updateCurrentTime()
        getBatteryLevel()
        updateNetworkStatusUI()
    }

    override fun onUnbind() {
        super.onUnbind()
        BitcodeUpdater.getDefault().unregister(this)
        mCallerContext.mDetailPlayModule.unRegisterVideoPlayStateListener(mVideoPlayStateListener)
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener)
        stopTimeUpdate()
        // runCatching absorbs the IllegalArgumentException thrown when unregistering a receiver
        // that is not registered.
        runCatching {
            context.unregisterReceiver(batteryReceiver)
            // Unregisters only if registration succeeded, then resets the flag so the next onBind
            // registers again.
            if (mIsNetworkCallbackRegistered) {
                connectivityManager.unregisterNetworkCallback(networkCallback)
                mIsNetworkCallbackRegistered = false
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        operationBarContainer = findViewById(R.id.operation_bar_container)
        mBackImg = findViewById(R.id.hor_back_img)
        mTitle = findViewById(R.id.hor_title)
        mLeftPlayProgress = findViewById(R.id.hor_play_progress)
        mTotalPlayTime = findViewById(R.id.hor_play_total_time)
        mSelectEpisodeBtn = findViewById(R.id.hor_select_episode_btn)
        mNextBtn = findViewById(R.id.hor_next_video_button)
        mNetImage = findViewById(R.id.hor_net_img)
        mNetText = findViewById(R.id.hor_net_text)
        mCurrentTime = findViewById(R.id.hor_time)
        mCurrentBattery = findViewById(R.id.hor_battery_title)
        mBatteryProgressView = findViewById(R.id.hor_battery_progress)
        mBatteryCharging = findViewById(R.id.hor_battery_charging)
        mMoreBtn = findViewById(R.id.hor_more_btn)
        mDanmakuContainer = findViewById(R.id.hor_danmaku_container)
        mCollectContainer = findViewById(R.id.hor_favorite_container)
        // Logs the episode-select click, then posts OpenTubePanelEvent on the default bus for its
        // subscribers.
        mSelectEpisodeBtn.setOnClickListener(DuplicatedClickListener {
            logEpisodeSelectBtnClick()
            BitcodeUpdater.getDefault().post(OpenTubePanelEvent(1, false))
        })
        mBackImg.setOnClickListener(DuplicatedClickListener {
            activity.finish()
        })
        // The click is logged even on the last episode, and the early return then keeps playNext
        // from being called.
        mNextBtn.setOnClickListener(DuplicatedClickListener {
            logClick()
            if (mCallerContext.mAdTemplate.photoInfo.tubeEpisode.episodeNumber == mCallerContext.mAdTemplate.tubeInfo.lastEpisodeNum) return@DuplicatedClickListener
            mCallerContext.mViewPager.playNext(false)
        })
        // A new SettingPanelDialog is built on each click. It gets the activity, the caller
        // context, the "LAND_SCAPE" tag, the speed button view and the root view.
        mMoreBtn.setOnClickListener(DuplicatedClickListener {
            logMoreBtnClick()
            val settingPanelDialog = SettingPanelDialog()
            settingPanelDialog.showDialog(
                activity,
                mCallerContext,
                "LAND_SCAPE",
                true,
                mCallerContext.mAdTemplate,
                findViewById(R.id.hor_speed_btn),
                rootView
            )
        })
        // Calls logShow each time the collect container reports that it became visible.
        mCollectContainer.setViewVisibleListener {
            logShow()
        }
        // These three must exist before onBind registers them.
        batteryReceiver = BatteryReceiver()
        initTimeUpdate()
        initNetworkCallback()
    }

    /**
     * removeCallbacks does nothing if onUnbind already stopped the clock, so repeating it here has
     * no further effect.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopTimeUpdate()
    }


    /**
     * Logs a MORE_BUTTON click with the page name from SlideLogHelper and a 1-based show index, so
     * position 0 is reported as 1.
     */
    private fun logMoreBtnClick() {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain(mCallerContext.mAdTemplate)
                .setPageName(
                    SlideLogHelper.getPageName(
                        mCallerContext.mAdTemplate
                    )
                )
                .setElementName("MORE_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setCtAdTemplate(mCallerContext.mAdTemplate)
                        .setIsFullScreen(true)
                        .setShowIndex(mCallerContext.mPosition + 1)
                        .build()
                )
        )
    }

    /**
     * Sends the same payload as logMoreBtnClick, tagged TUBE_SELECT_SERIES_BUTTON.
     */
    private fun logEpisodeSelectBtnClick() {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain(mCallerContext.mAdTemplate)
                .setPageName(
                    SlideLogHelper.getPageName(
                        mCallerContext.mAdTemplate
                    )
                )
                .setElementName("TUBE_SELECT_SERIES_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setCtAdTemplate(mCallerContext.mAdTemplate)
                        .setIsFullScreen(true)
                        .setShowIndex(mCallerContext.mPosition + 1)
                        .build()
                )
        )
    }


    /**
     * Sends the same payload tagged NEXT_EPISODE. It runs before the last-episode check, so every
     * tap is recorded.
     */
    private fun logClick() {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain(mCallerContext.mAdTemplate)
                .setPageName(
                    SlideLogHelper.getPageName(
                        mCallerContext.mAdTemplate
                    )
                )
                .setElementName("NEXT_EPISODE")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setCtAdTemplate(mCallerContext.mAdTemplate)
                        .setIsFullScreen(true)
                        .setShowIndex(mCallerContext.mPosition + 1)
                        .build()
                )
        )

    }


    /**
     * Show-event counterpart for the collect container, tagged TUBE_COLLECT_TUBE.
     * ShowMetaData.obtain takes no template here, so the template goes only through the element
     * params.
     */
    private fun logShow() {
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain()
                .setPageName(
                    SlideLogHelper.getPageName(
                        mCallerContext.mAdTemplate
                    )
                )
                .setElementName("TUBE_COLLECT_TUBE")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setCtAdTemplate(mCallerContext.mAdTemplate)
                        .setIsFullScreen(true)
                        .setShowIndex(mCallerContext.mPosition + 1)
                        .build()
                )
        )
    }


    /**
     * Self-rescheduling runnable. Each run updates the clock and posts itself again 1000 ms later,
     * and the chain continues until stopTimeUpdate removes it.
     */
    private fun initTimeUpdate() {
        timeHandler = Handler(Looper.getMainLooper())
        timeRunnable = object : Runnable {
            override fun run() {
                updateCurrentTime()
                timeHandler.postDelayed(this, 1000)
            }
        }
    }

    private fun startTimeUpdate() {
        // Removing first stops a repeated onBind from starting a second chain that would tick
        // twice per second.
        stopTimeUpdate()
        timeHandler.post(timeRunnable)
    }

    private fun stopTimeUpdate() {
        timeHandler.removeCallbacks(timeRunnable)
    }

    /**
     * Shows the wall-clock time, not the playback position.
     */
    private fun updateCurrentTime() {
        val currentTime = timeFormat.format(Date())
        mCurrentTime.text = currentTime
    }


    /**
     * With a null receiver, registerReceiver registers nothing and returns the current sticky
     * battery intent. If it returns null, nothing is shown.
     */
    private fun getBatteryLevel() {
        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        val batteryStatus = context.registerReceiver(null, filter)
        batteryStatus?.let { intent ->
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
            // FULL counts as charging, so the charging icon stays while the device is plugged in
            // at 100%.
            val isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL
            // A scale of 0, or the -1 default, skips the update instead of dividing by zero.
            // Example: level 7 with scale 8 gives 87.5.
            if (scale > 0) {
                val batteryPct = level * 100 / scale.toFloat()
                updateBatteryDisplay(batteryPct, isCharging)
            }
        }
    }

    private fun updateBatteryDisplay(percentage: Float, isCharging: Boolean = false) {
        // "%.0f" rounds half up, so 87.5 shows as "88%", while setProgress gets the truncated 87.
        val batteryText = String.format(Locale.getDefault(), "%.0f%%", percentage)
        mCurrentBattery.text = batteryText
        mBatteryProgressView.setProgress(percentage.toInt())
        mBatteryCharging.visibility = if (isCharging) View.VISIBLE else View.GONE
    }

    /**
     * Has three visible states. Wi-Fi shows only the icon, cellular or any other transport shows a
     * text label, and no usable network shows the no-network label.
     */
    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    private fun updateNetworkStatusUI() {
        // From API 23 on, it reads the active network's capabilities. The network counts only if
        // it has internet and is validated, so a captive portal shows the no-network label.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            if (capabilities != null &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            ) {

                when {
                    // Wi-Fi is tested first, so a network that reports both Wi-Fi and cellular
                    // transports shows the Wi-Fi icon.
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                        mNetImage.visibility = View.VISIBLE
                        mNetText.visibility = View.GONE
                    }

                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                        mNetImage.visibility = View.GONE
                        mNetText.visibility = View.VISIBLE
                        mNetText.text = getCellularNetworkType()
                    }

                    else -> {
                        mNetImage.visibility = View.GONE
                        mNetText.visibility = View.VISIBLE
                        mNetText.text = "网络"
                    }
                }
            } else {
                mNetImage.visibility = View.GONE
                mNetText.visibility = View.VISIBLE
                mNetText.text = "无网络"
            }
        } else {
            // Before API 23 it uses the older NetworkInfo path, where any connected network
            // counts, validated or not.
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                when (activeNetworkInfo.type) {
                    ConnectivityManager.TYPE_WIFI -> {
                        mNetImage.visibility = View.VISIBLE
                        mNetText.visibility = View.GONE
                    }

                    ConnectivityManager.TYPE_MOBILE -> {
                        mNetImage.visibility = View.GONE
                        mNetText.visibility = View.VISIBLE
                        mNetText.text = getCellularNetworkType()
                    }

                    else -> {
                        mNetImage.visibility = View.GONE
                        mNetText.visibility = View.VISIBLE
                        mNetText.text = "未知网络"
                    }
                }
            } else {
                mNetImage.visibility = View.GONE
                mNetText.visibility = View.VISIBLE
                mNetText.text = "无网络"
            }
        }
    }

    /**
     * The missing-permission lint warning is suppressed because READ_PHONE_STATE is checked at
     * runtime just below.
     */
    @SuppressLint("MissingPermission")
    private fun getCellularNetworkType(): String {
        // Without READ_PHONE_STATE it returns the generic mobile label and does not query
        // TelephonyManager.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return "移动网络"
        }
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // dataNetworkType exists from API 24, and older devices fall back to networkType.
        val networkType = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                telephonyManager.dataNetworkType
            }

            else -> telephonyManager.networkType
        }

        // Example: NETWORK_TYPE_HSPAP maps to "3G" and LTE to "4G". Any unlisted type, such as
        // NETWORK_TYPE_UNKNOWN, gets the generic label.
        return when (networkType) {
            TelephonyManager.NETWORK_TYPE_GPRS,
            TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT,
            TelephonyManager.NETWORK_TYPE_IDEN -> "2G"

            TelephonyManager.NETWORK_TYPE_LTE -> "4G"

            TelephonyManager.NETWORK_TYPE_UMTS,
            TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_HSUPA,
            TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_EVDO_B,
            TelephonyManager.NETWORK_TYPE_EHRPD,
            TelephonyManager.NETWORK_TYPE_HSPAP -> "3G"

            TelephonyManager.NETWORK_TYPE_NR -> "5G"
            else -> "移动网络"
        }
    }


    /**
     * Callbacks arrive on a ConnectivityManager thread, so each one posts updateNetworkStatusUI to
     * the main-looper handler before touching views. None of them reads its network argument; each
     * re-reads the active network instead.
     */
    private fun initNetworkCallback() {
        connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                timeHandler.post { updateNetworkStatusUI() }
            }

            override fun onLost(network: Network) {
                timeHandler.post { updateNetworkStatusUI() }
            }

            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                timeHandler.post { updateNetworkStatusUI() }
            }
        }
    }

    /**
     * Registered in onBind and updated by every battery broadcast. Its percentage and charging
     * logic repeats getBatteryLevel, so a change to one should be mirrored in the other.
     */
    inner class BatteryReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val action = intent.action
            val isCharging: Boolean
            // Other actions are ignored, and isCharging is assigned and used only inside this
            // branch.
            if (Intent.ACTION_BATTERY_CHANGED == action) {
                val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                val status = intent.getIntExtra(
                    BatteryManager.EXTRA_STATUS, -1
                )
                isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING
                        || status == BatteryManager.BATTERY_STATUS_FULL)
                if (scale > 0) {
                    val batteryPct = level * 100 / scale.toFloat()
                    updateBatteryDisplay(batteryPct, isCharging)
                }
            }
        }
    }

    /**
     * Each progress callback formats both values with TimeUtil.formatTime. The duration goes to
     * mLeftPlayProgress and currentPosition goes to mTotalPlayTime.
     */
    private val mVideoPlayStateListener: VideoPlayStateListenerAdapter =
        object : VideoPlayStateListenerAdapter() {
            override fun onMediaPlayProgress(
                currentPosition: Long,
                duration: Long
            ) {
                mLeftPlayProgress.text = TimeUtil.formatTime(duration)
                mTotalPlayTime.text = TimeUtil.formatTime(currentPosition)
            }
        }

    /**
     * A plain adapter instance with no overrides, added to mAttachChangedListeners on bind and
     * removed on unbind.
     */
    private val mAttachChangedListener = AttachChangedListenerAdapter()

    /**
     * The constants are consecutive integers 1 to 9 rather than powers of two. That fits onEvent,
     * where a flag type is used as a bit position in mSet rather than as a mask.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class FlagType {
        companion object {
            const val FLAG_DEFAULT: Int = 0x00000001
            const val FLAG_SETTING_PANEL: Int = 0x00000002
            const val FLAG_EPISODE_REPORT: Int = 0x00000003
            const val FLAG_EPISODE_DISLIKE: Int = 0x00000004
            const val FLAG_EPISODE_SHARE: Int = 0x00000005
            const val FLAG_SPEED: Int = 0x00000006
            const val FLAG_DANMAKU_REPORT: Int = 0x00000007
            const val FLAG_DANMAKU_SETTING: Int = 0x00000008
            const val FLAG_EPISODE_SELECT: Int = 0x00000009
        }
    }


    /**
     * Delivered on the main thread, so views can be touched directly. Setting a bit twice counts
     * once, and one show event clears its reason however many hides came before it. Example:
     * hiding for 2 and 6 gives cardinality 2; showing 2 leaves 1, so the bar stays hidden; showing
     * 6 gives 0 and the bar returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HideOperationBarEvent) {
        if (event.isHide) {
            mSet.set(event.flagType)
        } else {
            mSet.clear(event.flagType)
        }
        // The bar is shown only while no hide flag is set
        if (mSet.cardinality() == 0) {
            operationBarContainer.visibility = View.VISIBLE
            mCallerContext.mMilanoProgressView.show()
            // Danmaku alpha moves opposite to the bar: 0.3 while the bar is visible and 1.0 while
            // it is hidden.
            mDanmakuContainer.alpha = 0.3f
        } else {
            operationBarContainer.visibility = View.GONE
            mCallerContext.mMilanoProgressView.hide()
            mDanmakuContainer.alpha = 1.0f
        }
    }

}
