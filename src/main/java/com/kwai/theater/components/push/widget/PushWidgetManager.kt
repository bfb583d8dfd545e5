/*
 * Keeps the app's home-screen widgets up to date with either a daily sign-in reward amount or a
 * row of three hot-board titles. refreshWidgets picks the mode: a logged-in user whose last
 * sign-in date is not today gets the sign-in widget, and everyone else gets the hot board. Each
 * mode can be served from a network request or from JSON cached in the "th_sp_common" preferences.
 * For the hot board, three cover bitmaps load into the shared bitmapCache, and a CountDownLatch
 * holds the widget update until all three have finished. hasWidgetInstalled must run before any
 * update, because it sets widgetProviderClass, which updateWidgets needs.
 */
package com.kwai.theater.components.push.widget

import android.app.Application
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.widget.RemoteViews
import com.kwad.sdk.glide.Glide
import com.kwad.sdk.glide.request.target.g_2
import com.kwad.sdk.glide.request.transition.Transition
import com.kwai.theater.api.host.push.IHostPushService
import com.kwai.theater.api.host.push.WidgetInfo
import com.kwai.theater.component.base.request.sign.DailySignInInfoResultData
import com.kwai.theater.component.base.request.sign.WelfareTemplateRequest
import com.kwai.theater.component.base.utils.ThemeUtils
import com.kwai.theater.component.model.request.hotboard.HotBoardRequest
import com.kwai.theater.component.model.request.hotboard.HotBoardResultData
import com.kwai.theater.core.log.Logger2
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.lifecycle.ActivityLifecycleAdapter
import com.kwai.theater.framework.core.lifecycle.LifecycleManager
import com.kwai.theater.framework.core.logging.SdkVersion
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.AppUtils
import com.kwai.theater.framework.core.utils.TaskRunnable
import com.kwai.theater.framework.network.core.network.NetworkCallback
import com.kwai.theater.framework.network.core.network.NetworkRequest2
import com.kwai.theater.utility.AsyncExecutor
import com.kwai.theater.utility.DateStringUtils
import com.kwai.theater.utility.DateUtils
import com.kwai.theater.utility.ThreadUtils
import com.kwai.theater.utility.ViewUtils2
import java.util.concurrent.CountDownLatch
import org.json.JSONArray
import org.json.JSONObject

object PushWidgetManager {
    /**
     * Set only by hasWidgetInstalled; while it is null, updateWidgets does nothing.
     */
    private var widgetProviderClass: Class<*>? = null
    /**
     * Cover bitmaps keyed by slot 0, 1 or 2. Cleared at the start of each hot-board update, so a
     * slot whose load fails reads back as null.
     */
    private val bitmapCache: HashMap<Int, Bitmap> = HashMap()
    private val backgroundListener = BackgroundStateListener()

    // Waits until all three cover bitmaps have been loaded or failed
    private fun awaitCoversAndShow(
        latch: CountDownLatch,
        simpleTubeInfos: List<SimpleTubeInfo>
    ) {
        // Blocks the calling thread, which is why updateHotBoardWidget runs this on AsyncExecutor
        // instead of the caller's thread.
        latch.await()
        ThreadUtils.post(WidgetUpdateTask(simpleTubeInfos))
    }

    /**
     * Builds a deep link that opens one episode of one tube. Any exception while creating the
     * PendingIntent is logged and null is returned.
     */
    private fun createEpisodeIntent(tubeId: String, episodeNum: Int): PendingIntent? {
        val uri = with(Uri.parse("xifan://theater/home").buildUpon()) {
            appendQueryParameter("schemeType", "2")
            appendQueryParameter("pageType", "3")
            appendQueryParameter("tubeId", tubeId)
            appendQueryParameter("episodeNum", episodeNum.toString())
            appendQueryParameter("localNotificationType", "NotificationService")
            appendQueryParameter("entrySource", "widgetEpisode")
            build()
        }
        val launcherIntent =
            ServiceProvider.getApplication().packageManager.getLaunchIntentForPackage(
                ServiceProvider.getApplication().packageName
            )?.apply {
                // CLEAR_TOP with SINGLE_TOP reuses an existing launcher activity instead of
                // stacking a new one on top of it.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                data = uri
            }
        val pendingFlags =
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        return try {
            // Every episode intent uses request code 0. They still stay distinct because
            // Intent.filterEquals compares the data URI, which differs by tubeId and episodeNum.
            // With equal URIs, FLAG_UPDATE_CURRENT would overwrite the extras of the earlier
            // intent.
            PendingIntent.getActivity(ServiceProvider.getApplication(), 0, launcherIntent, pendingFlags)
        } catch (e: Throwable) {
            Logger2.printStackTrace(e)
            null
        }
    }

    /**
     * Deep link to page type 4 for the sign-in widget. Unlike createEpisodeIntent, this call is
     * not wrapped in try/catch, so a failure propagates to the caller.
     */
    fun createSignInPendingIntent(): PendingIntent {
        val uri = with(Uri.parse("xifan://theater/home").buildUpon()) {
            appendQueryParameter("schemeType", "2")
            appendQueryParameter("pageType", "4")
            appendQueryParameter("entrySource", "widgetSignIn")
            build()
        }
        val launcherIntent =
            ServiceProvider.getApplication().packageManager.getLaunchIntentForPackage(
                ServiceProvider.getApplication().packageName
            )?.apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                data = uri
                action = "widget.CLICK"
            }
        val pendingFlags =
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        return PendingIntent.getActivity(ServiceProvider.getApplication(), 0, launcherIntent, pendingFlags)
    }

    /**
     * Pushes the same RemoteViews to every placed instance of the provider. Zero instances means
     * the loop does not run.
     */
    private fun updateWidgets(application: Application, views: RemoteViews?) {
        widgetProviderClass?.let { providerClass ->
            val appWidgetManager = AppWidgetManager.getInstance(application)
            val ids = appWidgetManager.getAppWidgetIds(
                ComponentName(
                    application,
                    providerClass
                )
            )
            for (id in ids) {
                appWidgetManager.updateAppWidget(id, views)
            }
        }
    }

    fun getWidgetProviderClass(): Class<*>? {
        return widgetProviderClass
    }

    /**
     * Starts an asynchronous Glide load into a 48x64 dp target. The target stores the result at
     * index and counts the latch down once.
     */
    fun loadCoverBitmap(
        url: String,
        latch: CountDownLatch,
        index: Int
    ) {
        val application = ServiceProvider.getApplication()
        val requestBuilder = Glide.with(application).asBitmap().load(url)
        val width = ViewUtils2.dp2px(application, 48f)
        val height = ViewUtils2.dp2px(application, 64f)
        requestBuilder.into(CoverBitmapTarget(index, application, latch, width, height))
    }

    fun isEnabled(): Boolean {
        return true
    }

    /**
     * Forces a network refresh on registration when a widget is placed, then listens for the app
     * going to the background.
     */
    fun registerWidgets() {
        if (isEnabled() && hasWidgetInstalled()) {
            refreshWidgets(force = true)
        }
        LifecycleManager.getInstance().registerListener(backgroundListener)
    }

    /**
     * Example: a logged-in user whose stored last sign-in date is yesterday gets dispatchRefresh.
     * A logged-out user, or one who signed in today, gets the hot board.
     */
    fun refreshWidgets(force: Boolean) {
        val refreshDate = AppUtils.getLastSignInDate()
        if (LoginManager.getInstance().isLoggedIn() &&
            !TextUtils.equals(refreshDate, DateStringUtils.currentDate())
        ) {
            dispatchRefresh(force)
        } else {
            refreshHotBoard()
        }
    }

    fun refreshHotBoard() {
        // The hot-board cache is valid only for the day it was fetched. On a new day, the list is
        // fetched again.
        val refreshDate = AppUtils.getString("th_sp_common", "HOT_BOARD_INFO_DATE", "")
        if (TextUtils.equals(refreshDate, DateStringUtils.currentDate())) {
            showCachedHotBoard()
        } else {
            fetchHotBoard()
        }
    }

    /**
     * Shows three consecutive cached entries starting at HOT_BOARD_NUM, then stores that start
     * plus one so the next cached refresh moves the row along.
     */
    fun showCachedHotBoard() {
        val simpleTubeInfos = ArrayList<SimpleTubeInfo>()
        val boardNum = AppUtils.getInt("th_sp_common", "HOT_BOARD_NUM", 0)
        val jsonInfoListString =
            AppUtils.getString("th_sp_common", "HOT_BOARD_INFO", "")
        if (TextUtils.isEmpty(jsonInfoListString)) {
            return
        }
        try {
            val jsonArray = JSONArray(jsonInfoListString)
            var showIndex = boardNum
            // Keeps the three-item window within the array. Example: with 10 entries and
            // HOT_BOARD_NUM 8, 8+3=11 exceeds 10, so the start becomes 5. Entries 5–7 are shown
            // and 6 is stored.
            if (showIndex + 3 > jsonArray.length()) {
                showIndex = maxOf(0, showIndex - 3)
            }
            for (i in showIndex until showIndex + 3) {
                val jsonObject = jsonArray.getJSONObject(i)
                val simpleTubeInfo = SimpleTubeInfo()
                simpleTubeInfo.parseJson(jsonObject)
                simpleTubeInfos.add(simpleTubeInfo)
            }
            updateHotBoardWidget(simpleTubeInfos)
            showIndex++
            AppUtils.putInt("th_sp_common", "HOT_BOARD_NUM", showIndex)
        } catch (e: Exception) {
            Logger2.printStackTrace(e)
        }
    }

    fun fetchHotBoard() {
        HotBoardFetcher().request(HotBoardCallback())
    }

    /**
     * Requires at least three entries. The latch count of 3 matches the three loads, and each load
     * counts down exactly once, on either outcome.
     */
    private fun updateHotBoardWidget(simpleTubeInfos: List<SimpleTubeInfo>) {
        val latch = CountDownLatch(3)
        // Clears bitmaps from the previous update so an old cover cannot show in a slot whose new
        // load fails.
        bitmapCache.clear()
        loadCoverBitmap(simpleTubeInfos[0].coverUrl, latch, 0)
        loadCoverBitmap(simpleTubeInfos[1].coverUrl, latch, 1)
        loadCoverBitmap(simpleTubeInfos[2].coverUrl, latch, 2)
        AsyncExecutor.execute {
            awaitCoversAndShow(latch, simpleTubeInfos)
        }
    }

    /**
     * Widget types 3 and 1 are used for dark and light themes. An amount of -1 is passed whenever
     * no valid reward is known.
     */
    private fun pushSignInWidget(amount: Int) {
        if (!isEnabled()) {
            return
        }
        val remoteViews = ServiceProvider.getService(IHostPushService::class.java).buildWidgetRemoteViews(
            WidgetInfo()
                .setWidgetType(if (ThemeUtils.isDarkTheme()) 3 else 1)
                .setClickIntent(createSignInPendingIntent()).setAmount(amount)
        )
        updateWidgets(ServiceProvider.getApplication(), remoteViews)
    }

    /**
     * force selects a network request; otherwise the last stored sign-in JSON is used.
     */
    fun dispatchRefresh(force: Boolean) {
        if (force) {
            fetchSignInInfo()
        } else {
            showSignInFromCache()
        }
    }

    /**
     * Reads the JSON written by DailySignInCallback, which holds lastUpdateTimeStamp, index and
     * amounts.
     */
    fun showSignInFromCache() {
        val signInfoJsonString =
            AppUtils.getString("th_sp_common", "DAILY_SING_IN_INFO", "")
        if (TextUtils.isEmpty(signInfoJsonString)) {
            pushSignInWidget(-1)
            return
        }
        try {
            val jsonObject = JSONObject(signInfoJsonString)
            val day = DateUtils.getDayDiff(jsonObject.optLong("lastUpdateTimeStamp"))
            // A day difference below -1 is treated as stale, and the widget gets -1.
            if (day < -1) {
                pushSignInWidget(-1)
                return
            }
            val index = jsonObject.optInt("index")
            val amounts = jsonObject.optJSONArray("amounts")
            // Without an amounts array, -1 is shown. A parse error is logged and leaves the widget
            // untouched.
            pushSignInWidget(if (amounts != null && amounts.length() >= index) amounts.getInt(index) else -1)
        } catch (e: Exception) {
            Logger2.printStackTrace(e)
        }
    }

    fun fetchSignInInfo() {
        DailySignInFetcher().request(DailySignInCallback())
    }

    /**
     * Non-forced refresh, so a sign-in update comes from cache instead of the network.
     */
    fun refreshWidgetsIfEnabled() {
        if (isEnabled() && hasWidgetInstalled()) {
            refreshWidgets(false)
        }
    }

    /**
     * Also refreshes widgetProviderClass from the host service on every call. A missing service or
     * provider class gives false.
     */
    fun hasWidgetInstalled(): Boolean {
        val hostPushService = ServiceProvider.getService(IHostPushService::class.java) ?: return false
        widgetProviderClass = hostPushService.fetchWidgetSignInAndWatchTubeWidgetProviderClass()
        return widgetProviderClass?.let { providerClass ->
            val application = ServiceProvider.getApplication()
            val providerCompName = ComponentName(application, providerClass)
            val ids =
                AppWidgetManager.getInstance(application).getAppWidgetIds(providerCompName)
            ids != null && ids.isNotEmpty()
        } ?: false
    }

    private class DailySignInFetcher :
        NetworkRequest2<WelfareTemplateRequest, DailySignInInfoResultData>() {
        override fun createRequest(): WelfareTemplateRequest {
            return WelfareTemplateRequest()
        }

        /**
         * A null response body reaches parseJson as a null JSONObject.
         */
        override fun parseData(responseJson: String?): DailySignInInfoResultData {
            val jsonObject = responseJson?.let { JSONObject(it) }
            val resultData = DailySignInInfoResultData()
            resultData.parseJson(jsonObject)
            return resultData
        }
    }

    private class DailySignInCallback :
        NetworkCallback<WelfareTemplateRequest, DailySignInInfoResultData>() {
        override fun onError(request: WelfareTemplateRequest, errorCode: Int, errorMsg: String?) {
            pushSignInWidget(-1)
        }

        override fun onSuccess(request: WelfareTemplateRequest, resultData: DailySignInInfoResultData) {
            // Accepts currentStage only as a valid index into amounts. Example: amounts [10, 20,
            // 30] with stage 2 passes, since 3 >= 3, and shows 30. Stage 3 fails and shows -1.
            if (resultData.currentStage >= 0 && resultData.amounts.size >= resultData.currentStage + 1) {
                val amount = resultData.amounts[resultData.currentStage]
                pushSignInWidget(amount)

                // Caches the whole list and the current index with a timestamp, so
                // showSignInFromCache can repeat the amount without a request.
                val signInfoJson = JSONObject().apply {
                    put("lastUpdateTimeStamp", System.currentTimeMillis())
                    put("index", resultData.currentStage)
                    val amountArray = JSONArray().apply {
                        for (amount in resultData.amounts) {
                            put(amount)
                        }
                    }
                    put("amounts", amountArray)
                }
                AppUtils.putString(
                    "th_sp_common",
                    "DAILY_SING_IN_INFO",
                    signInfoJson.toString()
                )
            } else {
                pushSignInWidget(-1)
            }
        }
    }

    private class HotBoardFetcher : NetworkRequest2<HotBoardRequest, HotBoardResultData>() {
        override fun createRequest(): HotBoardRequest {
            // Requests with arguments 1 and an empty string.
            return HotBoardRequest(1, "")
        }

        override fun parseData(responseJson: String?): HotBoardResultData {
            val jsonObject = responseJson?.let { JSONObject(it) }
            val resultData = HotBoardResultData()
            resultData.parseJson(jsonObject)
            return resultData
        }
    }

    /**
     * Fewer than three entries leaves the widget and the cache untouched.
     */
    private class HotBoardCallback : NetworkCallback<HotBoardRequest, HotBoardResultData>() {
        override fun onSuccess(request: HotBoardRequest, resultData: HotBoardResultData) {
            val showBoardInfos: MutableList<SimpleTubeInfo> = ArrayList()
            val cacheBoardInfos: MutableList<SimpleTubeInfo> = ArrayList()
            if (resultData.hotBoardInfos.size < 3) {
                return
            }
            // Move the last entry to the front of the list
            val infoLast = resultData.hotBoardInfos[resultData.hotBoardInfos.size - 1]
            // Rotation example: A, B, C, D becomes D, A, B, C. The widget shows D, A, B, with A in
            // the middle as the main click target.
            resultData.hotBoardInfos.removeAt(resultData.hotBoardInfos.lastIndex)
            resultData.hotBoardInfos.add(0, infoLast)

            for (i in 0 until resultData.hotBoardInfos.size) {
                val hotBoardInfo = SimpleTubeInfo().apply {
                    tubeId = resultData.hotBoardInfos[i].tubeId
                    coverUrl = resultData.hotBoardInfos[i].coverUrl
                    name = resultData.hotBoardInfos[i].name
                    watchEpisodeNum = resultData.hotBoardInfos[i].watchEpisodeNum
                }
                // Only the first three go to the widget now; the full rotated list is cached for
                // later cached refreshes.
                if (i < 3) {
                    showBoardInfos.add(hotBoardInfo)
                }
                cacheBoardInfos.add(hotBoardInfo)
            }

            updateHotBoardWidget(showBoardInfos)

            AppUtils.putString(
                "th_sp_common",
                "HOT_BOARD_INFO_DATE",
                DateStringUtils.currentDate()
            )
            // Start index 1 makes the next cached refresh show A, B, C, moving one step past the
            // row just displayed.
            AppUtils.putInt("th_sp_common", "HOT_BOARD_NUM", 1)
            val jsonArray = JSONArray()
            for (i in cacheBoardInfos.indices) {
                jsonArray.put(cacheBoardInfos[i].toJson())
            }
            AppUtils.putString(
                "th_sp_common",
                "HOT_BOARD_INFO",
                jsonArray.toString()
            )
        }
    }

    /**
     * Only marks the SDK as not in the foreground when the app goes to the background.
     */
    private class BackgroundStateListener : ActivityLifecycleAdapter() {
        override fun onBackToBackground() {
            SdkVersion.isInForeground = false
        }
    }

    /**
     * Runs after all three cover loads have finished, and builds the hot-board RemoteViews from
     * the same three-entry list.
     */
    private class WidgetUpdateTask(private val simpleTubeInfos: List<SimpleTubeInfo>) :
        TaskRunnable() {

        override fun doTask() {
            if (!PushWidgetManager.isEnabled()) {
                return
            }
            val pushService = ServiceProvider.getService(IHostPushService::class.java)
            // Types 4 and 2 are used for dark and light themes. The middle entry, index 1, drives
            // the main click and the title, while entries 0 and 2 get the left and right click
            // targets.
            val remoteViews = pushService.buildWidgetRemoteViews(
                WidgetInfo().setWidgetType(if (ThemeUtils.isDarkTheme()) 4 else 2)
                    .setClickIntent(
                        PushWidgetManager.createEpisodeIntent(
                            simpleTubeInfos[1].tubeId,
                            simpleTubeInfos[1].watchEpisodeNum
                        )
                    ).setLeftBitmap(bitmapCache[0])
                    .setMiddleBitmap(bitmapCache[1])
                    .setRightBitmap(bitmapCache[2])
                    .setTubeName(simpleTubeInfos[1].name)
                    .setLeftClickIntent(
                        PushWidgetManager.createEpisodeIntent(
                            simpleTubeInfos[0].tubeId,
                            simpleTubeInfos[0].watchEpisodeNum
                        )
                    )
                    .setRightClickIntent(
                        PushWidgetManager.createEpisodeIntent(
                            simpleTubeInfos[2].tubeId,
                            simpleTubeInfos[2].watchEpisodeNum
                        )
                    )
            )
            PushWidgetManager.updateWidgets(ServiceProvider.getApplication(), remoteViews)
        }
    }

    /**
     * Its index picks the cover treatment and the bitmapCache slot, and it shares the latch with
     * the other two targets.
     */
    private class CoverBitmapTarget(
        private val index: Int,
        private val application: Application,
        private val latch: CountDownLatch,
        width: Int, height: Int
    ) :
        g_2<Bitmap>(width, height) {

        override fun onResourceReady(resource: Bitmap, glideAnimation: Transition<in Bitmap>?) {
            // The middle cover gets rounded corners with a border, at 6.6 dp radius and 0.7 dp
            // width. The side covers are slanted, with true for slot 2 and false for slot 0.
            val bitmap = if (index == 1) {
                ViewUtils2.toRoundedCornersWithBorder(
                    resource,
                    ViewUtils2.dp2px(application, 6.6f),
                    ViewUtils2.dp2px(application, 0.7f)
                )
            } else if (index == 2) {
                ViewUtils2.createSlantedBitmap(resource, true)
            } else {
                ViewUtils2.createSlantedBitmap(resource, false)
            }
            bitmapCache[index] = bitmap
            // Counted down after storing the bitmap, so the waiting thread sees the cached bitmap
            // once await returns.
            latch.countDown()
        }

        override fun j(errorDrawable: Drawable?) {
            // Counts down without storing anything, so the update can still go ahead and this slot
            // reads as null from bitmapCache.
            latch.countDown()
        }
    }
}
