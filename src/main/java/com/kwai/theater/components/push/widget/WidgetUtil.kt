/*
 * Keeps the home-screen widget current. widgetExists gets the provider class from the host service
 * and stores it in widgetProviderClass, which doUpdateWidget needs, so both update entry points
 * call it first. A logged-in user who has not signed in today sees the sign-in reward, fetched
 * from the network at app start and read from cached JSON otherwise. Everyone else sees three
 * hot-board covers, read from cache when it was written today and fetched through
 * HotBoardNetworking otherwise. Cover loads fill bitmaps and count down a latch, then a background
 * wait posts TubeContentTask to the UI thread.
 */
package com.kwai.theater.components.push.widget

import android.app.Application
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.widget.RemoteViews

import com.kwad.sdk.glide.Glide
import com.kwai.theater.api.host.push.IHostPushService
import com.kwai.theater.api.host.push.WidgetInfo
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.lifecycle.ActivityContext
import com.kwai.theater.framework.core.lifecycle.LifecycleListenerAdapter
import com.kwai.theater.framework.core.logging.AppEnv
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.utility.Async
import com.kwai.theater.utility.DateUtils
import com.kwai.theater.utility.TimeUtil
import com.kwai.theater.utility.Utils
import com.kwai.theater.utility.ViewUtils

import java.util.concurrent.CountDownLatch

import org.json.JSONArray
import org.json.JSONObject

object WidgetUtil {
    private const val CLICK_ACTION = "widget.CLICK"
    private const val DAILY_SING_IN_INFO = "DAILY_SING_IN_INFO"
    /**
     * These keys live in the "th_sp_common" store, and HotBoardListener writes the hot board ones
     * under the same literal names.
     */
    private const val HOT_BOARD_INFO_DATE = "HOT_BOARD_INFO_DATE"
    private const val HOT_BOARD_INFO = "HOT_BOARD_INFO"
    private const val HOT_BOARD_NUM = "HOT_BOARD_NUM"

    /**
     * Keyed by slot 0-2, this is cleared at the start of each cover refresh and filled by
     * LoadBitmapTarget, so a slot whose load failed has no entry.
     */
    internal val bitmaps: MutableMap<Int, Bitmap> = HashMap()
    /**
     * This is null until widgetExists runs, and widgetExists sets it even when no widget instance
     * is placed.
     */
    var widgetProviderClass: Class<*>? = null

    fun widgetTaskVersionSupported(): Boolean {
        return true
    }

    private val mLifecycleListenerAdapter: LifecycleListenerAdapter =
        object : LifecycleListenerAdapter() {
            // Registered by updateWhenApplicationInit, this clears AppEnv.autoPinWidget whenever
            // the app goes to the background.
            override fun onBackToBackground() {
                AppEnv.autoPinWidget = false
            }
        }

    /**
     * Returns true only when the host service exists, supplies a provider class and has at least
     * one widget id bound to that class.
     */
    fun widgetExists(): Boolean {
        val hostService = ServiceProvider.getHostService(
            IHostPushService::class.java
        )
        if (hostService != null) {
            val clazz = hostService.fetchWidgetSignInAndWatchTubeWidgetProviderClass()
            widgetProviderClass = clazz
            if (clazz != null) {
                val context = ServiceProvider.getApplication()
                val appWidgetManager = AppWidgetManager.getInstance(context)
                val componentName = ComponentName(context, clazz)
                val ids = appWidgetManager.getAppWidgetIds(componentName)
                if (ids != null && ids.isNotEmpty()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Passing true makes the sign-in branch use the network; the lifecycle listener is registered
     * whether or not a widget exists.
     */
    fun updateWhenApplicationInit() {
        if (widgetTaskVersionSupported() && widgetExists()) {
            updateWidget(true)
        }
        ActivityContext.getInstance()
            .registerLifecycleListener(mLifecycleListenerAdapter)
    }

    fun updateWidgetWhenRunning() {
        if (widgetTaskVersionSupported() && widgetExists()) {
            updateWidget(false)
        }
    }

    private fun updateWidget(isApplicationInitiate: Boolean = false) {
        val lastSignDate = KvUtils.getLastSignInDate()
        // For example, a logged-out user, or one whose last sign-in date equals today, falls to
        // the hot-board branch.
        if (LoginManager.getInstance()
                .isLogin && !TextUtils.equals(lastSignDate, DateUtils.getCurrentYearMonthDay())
        ) {
            updateWidgetWelfareInfo(isApplicationInitiate)
        } else {
            updateWidgetEpisodeInfo()
        }
    }

    private fun updateWidgetWelfareInfo(isApplicationInitiate: Boolean) {
        if (isApplicationInitiate) {
            updateWidgetWelfareInfoByNetwork()
        } else {
            updateWidgetWelfareInfoByLocal()
        }
    }

    private fun updateWidgetWelfareInfoByNetwork() {
        val networking = WelfareSignInNetworking()
        networking.request(WelfareSignInListener())
    }

    private fun updateWidgetWelfareInfoByLocal() {
        val welfareInfo = KvUtils.getString("th_sp_common", DAILY_SING_IN_INFO, "")
        // The amount stays -1 when nothing is cached, the time check fails, or the stored index is
        // outside the amounts array.
        var amount = -1
        if (TextUtils.isEmpty(welfareInfo)) {
            updateWidgetWelfareContent(amount)
        } else {
            try {
                val welfareInfoJson = JSONObject(welfareInfo)
                val lastUpdateTimeStamp = welfareInfoJson.optLong("lastUpdateTimeStamp")
                val compare = TimeUtil.compareTargetTimeMills(lastUpdateTimeStamp)
                // Any result below -1 from compareTargetTimeMills skips the cached amounts and
                // shows -1.
                if (compare < -1) {
                    updateWidgetWelfareContent(amount)
                    return
                }
                val index = welfareInfoJson.optInt("index")
                val jsonArray = welfareInfoJson.optJSONArray("amounts")
                // For example, amounts [5, 10, 20] with index 1 shows 10, while index 3 leaves the
                // amount at -1.
                if (jsonArray != null && jsonArray.length() > index) amount =
                    jsonArray.getInt(index)
                updateWidgetWelfareContent(amount)
            } catch (e: Exception) {
                // A parse error, or getInt failing on a negative index, is only logged and leaves
                // the widget unchanged.
                Logger.printStackTrace(e)
            }
        }
    }

    /**
     * Builds the sign-in RemoteViews (widget type 1) through the host service and pushes them to
     * every placed widget.
     */
    internal fun updateWidgetWelfareContent(amount: Int) {
        if (!widgetTaskVersionSupported()) {
            return
        }
        val context = ServiceProvider.getApplication()
        val hostPushService = ServiceProvider.getHostService(
            IHostPushService::class.java
        )
        val widgetInfo = WidgetInfo()
            .setWidgetType(1)
            .setClickIntent(buildWelfarePendingIntent())
            .setAmount(amount)
        val views = hostPushService.buildWidgetRemoteViews(widgetInfo)
        doUpdateWidget(context, views)
    }

    private fun buildWelfarePendingIntent(): PendingIntent {
        val context = ServiceProvider.getApplication()
        // The deep link opens home page type 4 with entry source widgetSignIn; its data and
        // CLICK_ACTION make this intent differ from the episode one, which shares request code 0.
        val intent = Uri.parse("xifan://theater/home").buildUpon()
            .appendQueryParameter("schemeType", "2")
            .appendQueryParameter("pageType", "4")
            .appendQueryParameter("entrySource", "widgetSignIn")
            .build()
        val it = context.packageManager
            .getLaunchIntentForPackage(context.packageName)
        if (it != null) {
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            it.data = intent
            it.action = CLICK_ACTION
        }
        var piFlags = PendingIntent.FLAG_UPDATE_CURRENT
        // FLAG_IMMUTABLE is added only above API 23; FLAG_UPDATE_CURRENT refreshes the extras of a
        // matching existing PendingIntent.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            piFlags = piFlags or PendingIntent.FLAG_IMMUTABLE
        }
        return PendingIntent.getActivity(
            context,
            0x0,
            it,
            piFlags
        )
    }

    /**
     * The cache counts only on the day HotBoardListener wrote it; any other stored date, or none,
     * triggers a fetch.
     */
    private fun updateWidgetEpisodeInfo() {
        val currentTime = DateUtils.getCurrentYearMonthDay()
        if (TextUtils.equals(
                KvUtils.getString(
                    "th_sp_common",
                    HOT_BOARD_INFO_DATE,
                    ""
                ), currentTime
            )
        ) {
            updateWidgetEpisodeInfoByLocal()
        } else {
            updateWidgetEpisodeInfoByNetwork()
        }
    }

    /**
     * Shows a three-entry window over the cached list starting at the stored counter, then
     * advances the counter by one.
     */
    private fun updateWidgetEpisodeInfoByLocal() {
        val tubeInfoList: MutableList<SimpleTubeInfo> = ArrayList()
        var tubeNum = KvUtils.getInt("th_sp_common", HOT_BOARD_NUM, 0)
        val hotBoardInfo = KvUtils.getString("th_sp_common", HOT_BOARD_INFO, "")
        if (TextUtils.isEmpty(hotBoardInfo)) {
            return
        }
        try {
            val rootJsonArray = JSONArray(hotBoardInfo)
            // For example, with 4 cached entries, counter 1 shows 1-3 and becomes 2; then 2+3 > 4
            // resets it to max(0, -1) = 0, showing 0-2 and storing 1.
            if (tubeNum + 3 > rootJsonArray.length()) {
                tubeNum = maxOf(0, tubeNum - 3)
            }
            for (i in tubeNum until tubeNum + 3) {
                // A cached list shorter than three makes getJSONObject throw, which is logged, and
                // then nothing is shown or stored.
                val itemJsonObject = rootJsonArray.getJSONObject(i)
                val hotBoardInfoData = SimpleTubeInfo()
                hotBoardInfoData.parseJson(itemJsonObject)
                tubeInfoList.add(hotBoardInfoData)
            }
            updateWidgetTubeContent(tubeInfoList)
            tubeNum++
            KvUtils.putInt("th_sp_common", HOT_BOARD_NUM, tubeNum)
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }
    }

    private fun updateWidgetEpisodeInfoByNetwork() {
        val networking = HotBoardNetworking()
        networking.request(HotBoardListener())
    }

    /**
     * Requests the cover at 48x64 dp; index is both the bitmaps slot and the clip type chosen in
     * LoadBitmapTarget.
     */
    private fun loadBitmap(url: String, latch: CountDownLatch, index: Int) {
        val context = ServiceProvider.getApplication()
        val requestBuilder = Glide.with(context).asBitmap()
            .load(url)
        val width = ViewUtils.dip2px(context, 48.0f)
        val height = ViewUtils.dip2px(context, 64.0f)
        requestBuilder.into(
            LoadBitmapTarget(index, context, latch, width, height)
        )
    }

    internal fun updateWidgetTubeContent(tubeList: List<SimpleTubeInfo>) {
        // The list needs at least three entries or the index reads throw. The latch count matches
        // the three loads, and each target counts down once on success or failure.
        val latch = CountDownLatch(3)
        // Clearing first keeps covers from an earlier refresh out of this one.
        bitmaps.clear()
        val coverUrl1 = tubeList[0].coverUrl
        loadBitmap(coverUrl1, latch, 0)
        val coverUrl2 = tubeList[1].coverUrl
        loadBitmap(coverUrl2, latch, 1)
        val coverUrl3 = tubeList[2].coverUrl
        loadBitmap(coverUrl3, latch, 2)
        // Wait off the main thread for all three covers before refreshing the widget
        Async.execute {
            latch.await()
            // Because await has no timeout, TubeContentTask is posted only after all three targets
            // report back.
            Utils.runOnUiThread(TubeContentTask(tubeList))
        }
    }

    /**
     * Builds the deep link for home page type 3 carrying tubeId and episodeNum, and returns null
     * if getActivity throws instead of passing the error to the caller.
     */
    internal fun buildEpisodePendingIntent(tubeId: String?, episodeNum: Int): PendingIntent? {
        val context = ServiceProvider.getApplication()
        val intent = Uri.parse("xifan://theater/home").buildUpon()
            .appendQueryParameter("schemeType", "2")
            .appendQueryParameter("pageType", "3")
            .appendQueryParameter("tubeId", tubeId)
            .appendQueryParameter("episodeNum", episodeNum.toString())
            .appendQueryParameter("localNotificationType", "NotificationService")
            .appendQueryParameter("entrySource", "widgetEpisode")
            .build()
        val it = context.packageManager
            .getLaunchIntentForPackage(context.packageName)
        if (it != null) {
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            it.data = intent
        }
        var piFlags = PendingIntent.FLAG_UPDATE_CURRENT
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            piFlags = piFlags or PendingIntent.FLAG_IMMUTABLE
        }
        var pendingIntent: PendingIntent? = null
        try {
            pendingIntent = PendingIntent.getActivity(
                context,
                0x0,
                it,
                piFlags
            )
        } catch (tr: Throwable) {
            Logger.printStackTrace(tr)
        }
        return pendingIntent
    }

    internal fun doUpdateWidget(context: Application, views: RemoteViews?) {
        // Nothing is updated until widgetExists has set the provider class; after that, every
        // placed instance gets the same views.
        if (widgetProviderClass != null) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context, widgetProviderClass!!)
            val ids = appWidgetManager.getAppWidgetIds(componentName)
            for (appWidgetId in ids) {
                appWidgetManager.updateAppWidget(appWidgetId, views)
            }
        }
    }
}
