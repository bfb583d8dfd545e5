/*
 * Drives a pendant widget on the reading screen. It lazily builds a WidgetHolder in start,
 * forwards display and lifecycle calls to it, and routes clicks to click logging, the welfare
 * screen or a login flow. The activity and holder are held only through weak references, so each
 * forwarded call does nothing once the holder is gone. progressPublish is handed to the holder at
 * creation and backs getCurrentProgress. destroy unregisters any pending login listener and drops
 * both references.
 */
package com.kuaishou.athena.business.read2

import android.app.Activity
import com.kuaishou.athena.business.ReadingHelper
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.novel.widget.MoveNextPageEvent
import com.kwai.theater.component.api.task.WelfareComponent
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.lifecycle.ActivityContext
import com.kwai.theater.framework.core.model.novel.NovelPendantInfoResponse
import com.kwai.theater.framework.core.service.ServiceProvider
import io.reactivex.subjects.BehaviorSubject
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus

class ReadingWidget(activity: Activity,
                               private val config: ReadingConfig,
                               private val readingData: ReadingData?) {
    /**
     * Held weakly; start and onWidgetClick both return early once it has been cleared.
     */
    private val activityRef: WeakReference<Activity> = WeakReference(activity)
    /**
     * The holder is reached only through this weak reference; while it resolves to null, start
     * builds a new holder.
     */
    private var holderRef: WeakReference<WidgetHolder>? = null

    /**
     * Cached so that a holder created later in start receives the latest theme; the default is 1.
     */
    private var specialTheme: Int = 1
    private var mOnLoginListener: LoginManager.OnLoginListener? = null

    /**
     * Starts at 0f and is shared with the holder built in start, which is its only consumer here.
     */
    val progressPublish = BehaviorSubject.createDefault(0f)

    inner class OnLoginListener(activity: Activity) : LoginManager.OnLoginListener {
        private val mActivityRef: WeakReference<Activity> = WeakReference(activity)

        override fun onLoginSuccess() {
            // Unregisters whatever mOnLoginListener currently holds, so a registration fires on at
            // most one login success.
            LoginManager.getInstance().unregisterLoginListener(mOnLoginListener)
            if (ConfigManagerSingle.getInstance().inspireCoinBoxStyle() != 0) {
                val activity = mActivityRef.get()
                val component = ComponentsManager.get(WelfareComponent::class.java) as WelfareComponent
                if (activity != null) {
                    // The flag is true only when taskStatus is exactly 15, for example 15 gives
                    // true and 14 gives false.
                    component.launchWelfareActivity(activity,
                            "novelReader", config.taskStatus.get() == 15)
                }
            }
        }

        override fun onLoginFailure(error: String) {}
        override fun onLogout() {
            // do nothing
        }
    }

    /**
     * Each read unregisters the previous listener and creates a new one bound to the current
     * activity from ActivityContext, so repeated clicks while logged out register one listener,
     * not many.
     */
    private val onLoginListener: LoginManager.OnLoginListener
        get() {
            if (mOnLoginListener != null) LoginManager.getInstance().unregisterLoginListener(mOnLoginListener)
            val activity = ActivityContext.getInstance().currentOptimizeActivity
            mOnLoginListener = OnLoginListener(activity)
            return mOnLoginListener!!
        }

    /**
     * Null before start, after destroy, or once the weakly held holder has been collected.
     */
    private val widget: WidgetHolder?
        get() = holderRef?.let {
            it.get()
        }

    private fun logClickNovelClick() {
        // Without reading data there is no book to attach, so no click is logged.
        if (readingData == null) return
        val book = Book().also {
            it.id = readingData.bookId
            it.name = readingData.bookName
            it.llsid = readingData.llsid
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setPageName("NOVEL_READER_DETAIL")
                .setPageParams(ConanLogExpParam.obtain()
                        .setBookInfo(book)
                        .build())
                .setElementName("NOVEL_XIFAN_COIN_PENDANT"))
    }

    private fun onCloseAdClick() {
        EventBus.getDefault().post(MoveNextPageEvent())
    }

    private fun onWidgetClick() {
        val activity = activityRef.get()
        // Clicks are ignored while the activity is gone or finishing, and in that case nothing is
        // logged.
        if (activity == null || activity.isFinishing) return
        logClickNovelClick()
        if (LoginManager.getInstance().isLogin) {
            ComponentsManager.get(WelfareComponent::class.java).launchWelfareActivity(
                    ServiceProvider.getContext(),
                    "novelReader", config.taskStatus.get() == 15)
        } else {
            // Style 0 uses the plain login. Any other style shows a login dialog and registers a
            // listener that opens the welfare screen after a successful login.
            if (ConfigManagerSingle.getInstance().inspireCoinBoxStyle() == 0) {
                ReadingHelper.timerBridge.login(activity)
            } else {
                LoginManager.getInstance().registerLoginListener(onLoginListener)
                ReadingHelper.timerBridge.loginDialog(activity)
            }
        }
    }

    fun applySpecialTheme(specialTheme: Int) {
        // Stored even when no holder exists yet, so that a later start applies it.
        this.specialTheme = specialTheme
        widget?.applySpecialTheme(specialTheme)
    }

    fun destroy() {
        // The listener is removed before the references are dropped, so a login completing after
        // destroy no longer opens the welfare screen.
        if (mOnLoginListener != null) LoginManager.getInstance().unregisterLoginListener(mOnLoginListener)
        mOnLoginListener = null
        widget?.destroy()
        holderRef?.clear()
        holderRef = null
        activityRef.clear()
    }

    fun displayAward(award: Int) {
        widget?.displayAward(award)
    }

    /**
     * Falls back to 0f if the subject holds no value.
     */
    fun getCurrentProgress() = progressPublish.value ?: 0f

    fun hide() {
        widget?.hide()
    }

    fun hideWidgetWhenInAdPage() {
        widget?.hideWidgetWhenInAdPage()
    }

    fun onlyRefreshTitles(response: NovelPendantInfoResponse) {
        config.update(config)
        widget?.onlyRefreshTitles(response)
    }

    fun setInsets(left: Int, top: Int, right: Int, bottom: Int) {
        widget?.setInsets(left, top, right, bottom)
    }

    fun show() {
        widget?.show()
    }

    fun showAnimWhenInTextPage() {
        widget?.showAnimWhenInTextPage()
    }

    fun start() {
        // After destroy, activityRef is cleared, so this branch returns without building a holder.
        if (widget == null) {
            val activity = activityRef.get()
            if (activity == null) return
            val holder = WidgetHolder(activity, progressPublish)
            holder.setClickHandler { onWidgetClick() }
            holder.updateConfig(config)
            holder.setClickCloseAdHandler { onCloseAdClick() }
            holder.applySpecialTheme(specialTheme)
            holderRef = WeakReference(holder)
        }

        // Runs both for a newly built holder and for one that already exists.
        widget?.start()
    }

    fun stop() {
        widget?.stop()
    }

    override fun toString(): String {
        // Gives the identity hash in hex plus the activity's simple class name, or "-" once the
        // activity is gone.
        return "ReadingWidget@${Integer.toHexString(hashCode())}, ${activityRef.get()?.javaClass?.simpleName ?: "-"}"
    }

    fun updateConfig() {
        // Pushes the same config object to the holder again, so it redraws from its current
        // contents.
        widget?.updateConfig(config)
    }
}
