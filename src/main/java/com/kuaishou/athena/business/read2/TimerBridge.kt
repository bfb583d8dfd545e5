/*
 * Gathers the hooks callers use to reach the host app: login, skin resources, pendant and event
 * requests, request-status reports, URL loading, event tracking and logging. Most members have
 * do-nothing or plain-resource defaults, so an implementation must supply only isAutoReading and
 * the two Observable-returning requests. The companion's EMPTY object is the implementation shown.
 * It sends requests and report calls to NovelHomeComponent and login calls to LoginComponent,
 * fetching each from ComponentsManager on every call.
 */
package com.kuaishou.athena.business.read2

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import com.kwai.theater.component.api.login.LoginComponent
import com.kwai.theater.component.api.novel.NovelHomeComponent
import com.kwai.theater.component.model.request.novel.NovelInspireEventReportParam
import com.kwai.theater.component.model.request.novel.NovelPendantParam
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.lifecycle.ActivityContext
import com.kwai.theater.framework.core.model.novel.NovelEventReportResponse
import com.kwai.theater.framework.core.model.novel.NovelPendantInfoResponse
import com.kwai.theater.framework.network.retrofit.base.ResponseFunction
import com.kwai.theater.framework.skin.res.SkinCompatResources
import io.reactivex.Observable

interface TimerBridge {
    val isAutoReading: Boolean

    fun login(context: Context) {
    }

    fun loginDialog(context: Context) {
    }

    /**
     * The default uses index as a plain resource id, ignores skins and yields 0 when context is
     * null.
     */
    fun getSkinColor(context: Context?, index: Int): Int {
        return context?.resources?.getColor(index) ?: 0
    }

    /**
     * The default returns null for a null context; otherwise it loads index as a drawable resource
     * id.
     */
    fun getSkinDrawable(context: Context?, index: Int): Drawable? {
        return context?.getDrawable(index)
    }

    /**
     * These two are abstract, so every implementation must supply both request streams.
     */
    fun novelPendantInfo(novelPendantParam: NovelPendantParam): Observable<NovelPendantInfoResponse>
    fun novelEventReport(eventReportParam: NovelInspireEventReportParam): Observable<NovelEventReportResponse>

    /**
     * The six report hooks default to no-ops; EMPTY forwards each one to the NovelHomeComponent
     * report method of the same name.
     */
    fun novelReportPendantRequestStart() {
    }

    fun novelReportPendantRequestSuccess() {
    }

    fun novelReportPendantRequestFailed(errorMsg: String) {
    }

    fun novelReportEventRequestStart() {
    }

    fun novelReportEventRequestSuccess() {
    }

    fun novelReportEventRequestFailed(errorMsg: String) {
    }

    fun loadUrl(context: Context, url: String) {
    }

    fun sendTaskEvent(action: String, params: Bundle? = null) {
    }

    fun sendShowEvent(action: String, params: Bundle? = null) {
    }

    /**
     * The default discards everything. Because msg follows defaulted parameters and has no default
     * itself, callers who skip the earlier arguments must pass msg by name.
     */
    fun log(priority: Int = Log.DEBUG, tag: String? = null, msg: String?, tr: Throwable? = null) {
    }

    companion object {
        /**
         * EMPTY is not a no-op: isAutoReading is fixed at false, but skin colors, requests,
         * reports and login all go to host components.
         */
        val EMPTY: TimerBridge = object : TimerBridge {
            override val isAutoReading: Boolean
                get() = false

            // The color is resolved through SkinCompatResources rather than the plain resources
            // the interface default uses.
            override fun getSkinColor(context: Context?, index: Int): Int {
                return SkinCompatResources.getColor(context, index)
            }

            override fun getSkinDrawable(context: Context?, index: Int): Drawable? {
                // This keeps the interface default: a plain drawable lookup, or null for a null
                // context.
                return super.getSkinDrawable(context, index)
            }

            override fun novelReportPendantRequestStart() {
                ComponentsManager.get(NovelHomeComponent::class.java)
                    .reportNovelPendantRequestStart()
            }

            override fun novelReportPendantRequestSuccess() {
                ComponentsManager.get(NovelHomeComponent::class.java)
                    .reportNovelPendantRequestSuccess()
            }

            override fun novelReportPendantRequestFailed(errorMsg: String) {
                ComponentsManager.get(NovelHomeComponent::class.java)
                    .reportNovelPendantRequestFailed(errorMsg)
            }

            override fun novelReportEventRequestStart() {
                ComponentsManager.get(NovelHomeComponent::class.java)
                    .reportNovelEventRequestStart()
            }

            override fun novelReportEventRequestSuccess() {
                ComponentsManager.get(NovelHomeComponent::class.java)
                    .reportNovelEventRequestSuccess()
            }

            override fun novelPendantInfo(novelPendantParam: NovelPendantParam): Observable<NovelPendantInfoResponse> {
                val novelHomeComponent = ComponentsManager.get(
                    NovelHomeComponent::class.java
                )
                // The component's stream passes through map(ResponseFunction()) to give the
                // NovelPendantInfoResponse the interface declares.
                return novelHomeComponent.novelPendantInfo(novelPendantParam)
                    .map(ResponseFunction())
            }

            override fun novelReportEventRequestFailed(errorMsg: String) {
                ComponentsManager.get(NovelHomeComponent::class.java)
                    .reportNovelEventRequestFailed(errorMsg)
            }

            override fun loadUrl(context: Context, url: String) {
                // This only calls the empty interface default, so EMPTY never opens the URL.
                super.loadUrl(context, url)
            }

            // It has the same shape as novelPendantInfo: a fetch from NovelHomeComponent, then a
            // map through a new ResponseFunction.
            override fun novelEventReport(eventReportParam: NovelInspireEventReportParam): Observable<NovelEventReportResponse> {
                return ComponentsManager.get(
                    NovelHomeComponent::class.java
                ).novelEventReport(eventReportParam)
                    .map(ResponseFunction())
            }

            override fun sendTaskEvent(action: String, params: Bundle?) {
                // This calls the empty default, so task events are dropped.
                super.sendTaskEvent(action, params)
            }

            override fun sendShowEvent(action: String, params: Bundle?) {
                // This calls the empty default, so show events are dropped.
                super.sendShowEvent(action, params)
            }

            override fun log(priority: Int, tag: String?, msg: String?, tr: Throwable?) {
                // This calls the empty default, so log calls produce no output.
                super.log(priority, tag, msg, tr)
            }

            override fun login(context: Context) {
                // The super call does nothing. The login page opens on the activity
                // ActivityContext reports as current, and the passed context goes unused.
                super.login(context)
                ComponentsManager.get(
                    LoginComponent::class.java
                ).goLoginPage(ActivityContext.getInstance().currentActivity)
            }

            override fun loginDialog(context: Context) {
                super.loginDialog(context)
                val loginComponent = ComponentsManager.get(
                    LoginComponent::class.java
                )
                // This uses currentOptimizeActivity rather than the currentActivity used by login,
                // and passes false as the second argument.
                loginComponent.goLoginDialog(
                    ActivityContext.getInstance().currentOptimizeActivity,
                    false
                )
            }
        }
    }
}
