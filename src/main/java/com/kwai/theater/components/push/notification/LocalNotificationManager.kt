/*
 * Posts a single ongoing "continue watching" notification when the app goes to the background and
 * removes it when the app comes back. A watch-record event from EventBus stores the latest series
 * cover, name, id and episode. The lifecycle listener checks that data, two integer config
 * switches, a daily counter and the process. It then loads the cover with Glide, has the host push
 * service build RemoteViews, and posts the notification under id 1. A CLOSE broadcast from the
 * notification cancels it and records the day as closed in key-value storage. initManager must run
 * first, since it attaches both the lifecycle listener and the EventBus subscription.
 */
package com.kwai.theater.components.push.notification

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.widget.RemoteViews
import com.kwad.sdk.glide.Glide
import com.kwad.sdk.glide.request.target.SimpleTarget
import com.kwad.sdk.glide.request.transition.Transition
import com.kwai.theater.api.component.HomeActivity
import com.kwai.theater.api.host.push.IHostPushService
import com.kwai.theater.api.host.push.RemoteViewInfo
import com.kwai.theater.api.proxy.ProxyFragmentActivity
import com.kwai.theater.component.base.home.HomeTabSelectNotifier
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.event.TubeWatchRecordEvent
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.core.lifecycle.ActivityContext
import com.kwai.theater.framework.core.lifecycle.LifecycleListenerAdapter
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.velbeno.utility.RomUtils
import com.kwai.theater.utility.DateUtils
import com.kwai.theater.utility.SystemUtil
import com.kwai.theater.utility.Utils
import com.kwai.theater.utility.ViewUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object LocalNotificationManager {
    const val CHANNEL_ID = "NotificationService"
    private const val CLOSED_TIMESTAMP = "CLOSED_TIMESTAMP"
    private const val TODAY_NOTIFIED_TIMES = "TODAY_NOTIFIED_TIMES"
    private const val TODAY_NOTIFIED_TIMES_TIMESTAMP = "TODAY_NOTIFIED_TIMES_TIMESTAMP"
    private const val BROADCAST_CLOSE = "CLOSE"

    /**
     * Resolved from the application context on first use, so nothing touches the system service
     * until a post, cancel or channel check happens.
     */
    private val manager by lazy {
        ServiceProvider.getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }
    /**
     * Simple class name of the last resumed activity. The type filter compares it with the episode
     * screen and the home screen, so it reflects where the user was just before leaving.
     */
    private var currentActivityName: String? = null
    private var mCurrentTubeCoverUrl: String? = null
    internal var mCurrentTubeName: String? = null
    private var mCurrentTubeId: String? = null
    private var mCurrentTubeEpisodeNum: Int? = null
    private var initialized = false
    private var mRequestCode: Int = 0
    private var mRequestedNotificationPermission = false
    private var mReceiverRegistered = false
    /**
     * Set true before any filter runs and false on return to the foreground. The asynchronous
     * bitmap callback reads it to avoid posting after the user is already back.
     */
    private var mInBackground = false

    fun initManager() {
        if (initialized) {
            return
        }
        ActivityContext.getInstance().registerLifecycleListener(lifecycleListenerAdapter)
        EventBus.getDefault().register(this)
        initialized = true
    }

    private val lifecycleListenerAdapter = object : LifecycleListenerAdapter() {
        override fun onActivityResumed(activity: Activity?) {
            currentActivityName = activity?.javaClass?.simpleName
        }

        override fun onBackToBackground() {
            mInBackground = true
            // The filters run cheapest-first and each one returns early. For example, a user on
            // the home screen's hot tab passes the type check under type mode 2 but not under type
            // mode 1.
            if (!currentDataExist()) return
            if (!matchNotificationType()) return
            if (!matchNotificationLimit()) return
            if (!SystemUtil.isInMainProcess(ServiceProvider.getApplication())) return
            try {

                val application = ServiceProvider.getApplication()
                // The receiver is registered once, on the first trip to the background that passes
                // the filters, and it is never unregistered here. Its only action is CLOSE, sent by
                // an explicit-package PendingIntent.
                if (!mReceiverRegistered) {
                    application.registerReceiver(mBroadcastReceiver, mIntentFilter)
                    mReceiverRegistered = true
                }
                // The channel must exist before NotificationCompat posts on API 26+, so it is
                // ensured here, ahead of the asynchronous load.
                createChannelIfNeed()

                createRemoteView(object : LoadBitmapCallback {
                    override fun onBitmapLoaded(views: RemoteViews?) {
                        try {
                            // The app may have returned to the foreground while the cover loaded.
                            if (!mInBackground) return
                            if (!NotificationManagerCompat.from(ServiceProvider.getApplication())
                                    .areNotificationsEnabled()
                            ) {
                                return
                            }

                            // The same RemoteViews are passed as both the legacy content and the
                            // custom content view, so either path shows the host-built layout.
                            val builder = NotificationCompat.Builder(
                                application,
                                CHANNEL_ID
                            )
                                .setPriority(NotificationCompat.PRIORITY_MAX)
                                .setContent(views)
                                .setCustomContentView(views)
                                .setShowWhen(RomUtils.isVivo())
                                .setWhen(System.currentTimeMillis())
                                .setSmallIcon(ServiceProvider.getHostContext().applicationInfo.icon)
                            val notification = builder.build()
                            // 通知不可被清除
                            notification.flags =
                                notification.flags or Notification.FLAG_NO_CLEAR

                            // Fixed id 1 means a later post replaces an earlier one instead of
                            // stacking, and cancelAll clears it.
                            manager.notify(1, notification)
                            logElementShow()

                            // Counted only after a successful notify, so a failed post or an early
                            // return does not use up one of the daily slots checked under limit
                            // mode 3.
                            putTodayNotifiedTimes(getTodayNotifiedTimes() + 1)
                        } catch (e: Exception) {
                            Logger.printStackTrace(e)
                        }
                    }
                })
            } catch (e: Exception) {
                Logger.printStackTrace(e)
            }
        }

        override fun onBackToForeground() {
            mInBackground = false
            // Removes every notification this app posted through the manager, not only id 1.
            manager.cancelAll()
        }
    }

    /**
     * Delivered on the main thread. Each event overwrites all four fields, including with null
     * values, which then makes currentDataExist fail until a complete event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTubeWatchRecordEvent(event: TubeWatchRecordEvent) {
        mCurrentTubeCoverUrl = event.coverUrl
        mCurrentTubeName = event.tubeName
        mCurrentTubeId = event.tubeId
        mCurrentTubeEpisodeNum = event.episodeNumber
    }

    private var mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            try {
                when (intent?.action) {
                    // Closing also stamps CLOSED_TIMESTAMP, which blocks further posts for the
                    // rest of the local day under limit modes 2 and 3.
                    BROADCAST_CLOSE -> {
                        // A close therefore affects every notification this app posted through the
                        // manager, just like returning to the foreground.
                        manager.cancelAll()
                        putClosed()
                        logCloseClicked()
                    }
                }
            } catch (e: Exception) {
                Logger.printStackTrace(e)
            }
        }
    }

    /**
     * The package is set on the intent so the broadcast goes only to this app's own receiver.
     * Above API 23, FLAG_IMMUTABLE is added; FLAG_UPDATE_CURRENT refreshes an existing
     * PendingIntent with the same request code and intent.
     */
    private fun buildBroadCastPendingIntent(type: String): PendingIntent {
        val pIntent = Intent(type)
        pIntent.setPackage(ServiceProvider.getApplication().packageName)
        val BROADCAST_FLAG: Int = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        return PendingIntent.getBroadcast(
            ServiceProvider.getApplication(), mRequestCode, pIntent,
            BROADCAST_FLAG
        )
    }

    /**
     * Property initializers and init blocks run in declaration order, so the init block below must
     * stay after this assignment to find a non-null filter.
     */
    private var mIntentFilter: IntentFilter = IntentFilter()

    init {
        mIntentFilter.addAction(BROADCAST_CLOSE)
    }

    /**
     * Builds a deep link carrying the current tube id, episode number and CHANNEL_ID as query
     * parameters, then attaches it to the package's launch intent. SINGLE_TOP with CLEAR_TOP
     * reuses the launch activity if it already exists and drops the activities above it, instead
     * of stacking a new copy.
     */
    private fun buildEpisodePendingIntent(): PendingIntent {
        val data: Uri =
            Uri.parse("xifan://theater/home").buildUpon().appendQueryParameter("schemeType", "2")
                .appendQueryParameter(
                    "pageType",
                    "3"
                ).appendQueryParameter("tubeId", mCurrentTubeId)
                .appendQueryParameter(
                    "episodeNum", mCurrentTubeEpisodeNum.toString()
                ).appendQueryParameter(
                    "localNotificationType",
                    CHANNEL_ID
                )
                .build()
        val context: Context = ServiceProvider.getApplication()
        val launchIntent: Intent? =
            context.packageManager.getLaunchIntentForPackage(context.packageName)
        launchIntent?.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        launchIntent?.setData(data)
        // The flag choice mirrors buildBroadCastPendingIntent: immutable on API levels above 23,
        // update-current on all levels.
        val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            PendingIntent.getActivity(
                context, mRequestCode, launchIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            PendingIntent.getActivity(
                context, mRequestCode, launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        return pendingIntent
    }

    /**
     * A channel is created only when none exists, so later changes to the name, importance or
     * lock-screen visibility here would not reach devices that already have it. Below API 26 there
     * are no channels and the builder's priority is used instead.
     */
    private fun createChannelIfNeed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = manager.getNotificationChannel(CHANNEL_ID)
            if (channel == null) {
                val mChannel = NotificationChannel(
                    CHANNEL_ID,
                    "foreground_service",
                    NotificationManager.IMPORTANCE_HIGH
                )
                mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                manager.createNotificationChannel(mChannel)
            }
        }
    }

    /**
     * The label text, the HH:mm time (for example "21:05") and both PendingIntents are fixed at
     * call time, before the image loads. Glide requests the cover at 48x64 dp and the corners are
     * rounded with a 4 dp radius. Only onResourceReady calls the callback, so it runs only once a
     * bitmap arrives, and always on the UI thread.
     */
    private fun createRemoteView(callback: LoadBitmapCallback) {
        val tubeContinue =
            "观看至第" + mCurrentTubeEpisodeNum + "集"
        val timeStr = SimpleDateFormat(
            "HH:mm",
            Locale.CHINA
        ).format(
            Date()
        )
        val episodePendingIntent = buildEpisodePendingIntent()
        val closePendingIntent = buildBroadCastPendingIntent(BROADCAST_CLOSE)
        val context = ServiceProvider.getApplication()

        val bitmapFuture = Glide.with(context).asBitmap().load(
            mCurrentTubeCoverUrl
        )
        val width = ViewUtils.dip2px(context, 48f)
        val height = ViewUtils.dip2px(context, 64f)
        bitmapFuture.into(
            object : SimpleTarget<Bitmap>(
                width,
                height
            ) {
                override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                    val clippedCoverBitmap = ViewUtils.clipRoundAngleBitmap(
                        bitmap,
                        ViewUtils.dip2px(
                            context,
                            4f
                        )
                    )
                    Utils.runOnUiThread(
                        object : SafeRunnable() {
                            override fun doTask() {
                                // The host push service owns the layout. This method only supplies
                                // RemoteViewInfo, with the name, progress text, time, both intents
                                // and the clipped cover.
                                val remoteViews =
                                    ServiceProvider.getHostService(IHostPushService::class.java)
                                        .buildRemoteViews(
                                            RemoteViewInfo(
                                                mCurrentTubeName!!, tubeContinue, timeStr,
                                                episodePendingIntent, closePendingIntent,
                                                clippedCoverBitmap
                                            )
                                        )
                                callback.onBitmapLoaded(remoteViews)
                            }
                        }
                    )
                }
            }
        )
    }

    /**
     * All four fields must be present. The episode number only needs to be non-null, so 0 passes.
     */
    private fun currentDataExist(): Boolean {
        return !TextUtils.isEmpty(mCurrentTubeId) && !TextUtils.isEmpty(mCurrentTubeName)
                && !TextUtils.isEmpty(mCurrentTubeCoverUrl) && mCurrentTubeEpisodeNum != null
    }

    /**
     * A stored value of 0 means the notification was never closed, and isToday treats it as a past
     * day.
     */
    private fun getTodayClosed(): Boolean {
        val closedTimeStamp = KvUtils.getLong(
            "th_sp_common", CLOSED_TIMESTAMP, 0
        )
        return isToday(closedTimeStamp)
    }

    internal fun getTodayNotifiedTimes(): Int {
        var times = 0
        val updatedTimestamp = KvUtils.getLong(
            "th_sp_common",
            TODAY_NOTIFIED_TIMES_TIMESTAMP, 0
        )
        // The count only applies while its last-write stamp falls on the current local day. After
        // that it reads as 0, so the daily cap resets without an explicit clear.
        if (isToday(updatedTimestamp)) {
            times = KvUtils.getInt(
                "th_sp_common",
                TODAY_NOTIFIED_TIMES, 0
            )
        }
        return times
    }

    private fun isToday(timeStamp: Long): Boolean {
        // The day is taken in the device's zone. A stamp from any later day also counts as today.
        return DateUtils.isSameDay(timeStamp) || timeStamp > System.currentTimeMillis()
    }

    /**
     * True only when the home activity was the last one resumed and its selected tab name equals
     * "REC_HOT".
     */
    private fun isAtHotTab(): Boolean {
        return TextUtils.equals(
            currentActivityName,
            HomeActivity::class.java.simpleName
        ) && HomeTabSelectNotifier.getInstance().currentTabName == "REC_HOT"
    }

    private fun isAtEpisodeActivity(): Boolean {
        return TextUtils.equals(
            currentActivityName,
            ProxyFragmentActivity.TubeEpisodeHomeActivityProxy::class.java.simpleName
        )
    }


    /**
     * NOTIFICATION_LIMIT modes: 0 blocks, 1 always allows, 2 allows unless closed today, and 3
     * also caps posts at three per day. Unknown values block. Example for mode 3: a stored count
     * of 2 stamped today gives 2 < 3, so the post goes ahead and the count becomes 3, which blocks
     * the next trip to the background.
     */
    private fun matchNotificationLimit(): Boolean {
        var match = false
        val configValue = SdkConfigManager.getIntConfig(ConfigList.NOTIFICATION_LIMIT)
        match = when (configValue) {
            0 -> false
            1 -> true
            2 -> {
                !getTodayClosed()
            }
            3 -> {
                !getTodayClosed() && getTodayNotifiedTimes() < 3
            }
            else -> false
        }
        return match
    }

    /**
     * NOTIFICATION_TYPE modes: 0 blocks, 1 allows only from the episode screen, 2 allows from the
     * episode screen or the hot tab, and 3 allows from anywhere. Unknown values block.
     */
    private fun matchNotificationType(): Boolean {
        var match = false
        val typeConfig = SdkConfigManager.getIntConfig(ConfigList.NOTIFICATION_TYPE)

        match = when (typeConfig) {
            0 -> false
            1 -> isAtEpisodeActivity()
            2 -> isAtEpisodeActivity() || isAtHotTab()
            3 -> true
            else -> false
        }
        return match
    }

    /**
     * Reads the current tube fields at the moment of the click. If a newer watch event arrived
     * after the post, the log carries the newer series.
     */
    private fun logCloseClicked() {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain().setPageName("TUBE_OUTSIDE_NOTIFICATION_CENTER")
                .setElementName(
                    "TUBE_CONTINUE_PLAY_PUSH"
                ).setElementParams(
                    ConanLogExpParam.obtain().setTubeId(
                        mCurrentTubeId
                    )
                        .setTubeName(mCurrentTubeName).setButtonType("CLOSE").build()
                )
        )
    }

    internal fun logElementShow() {
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain().setPageName("TUBE_OUTSIDE_NOTIFICATION_CENTER")
                .setElementName("TUBE_CONTINUE_PLAY_PUSH").setElementParams(
                    ConanLogExpParam.obtain().setTubeId(
                        mCurrentTubeId
                    ).setTubeName(mCurrentTubeName)
                        .build()
                )
        )
    }

    /**
     * Writing the current time together with the count moves the day stamp forward. After
     * midnight, getTodayNotifiedTimes reads 0, so 0 + 1 is stored as the first post of the new
     * day.
     */
    internal fun putTodayNotifiedTimes(times: Int) {
        KvUtils.putInt("th_sp_common", TODAY_NOTIFIED_TIMES, times)
        KvUtils.putLong(
            "th_sp_common",
            TODAY_NOTIFIED_TIMES_TIMESTAMP, System.currentTimeMillis()
        )
    }

    /**
     * Only a timestamp is stored. The notification counts as closed until isToday stops matching
     * it.
     */
    private fun putClosed() {
        KvUtils.putLong(
            "th_sp_common", CLOSED_TIMESTAMP,
            System.currentTimeMillis()
        )
    }

    /**
     * Called once with the host-built views. A null value still reaches the builder, because the
     * caller does not check it.
     */
    interface LoadBitmapCallback {
        fun onBitmapLoaded(views: RemoteViews?)
    }
}
