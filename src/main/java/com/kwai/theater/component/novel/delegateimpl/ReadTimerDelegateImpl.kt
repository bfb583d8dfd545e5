/*
 * Connects a reader activity to a floating reading-timer widget, with at most one
 * ReadingControllerV2 held per delegate. init registers for EventBus events, computes the widget's
 * top inset and destroys any client held for a different earlier activity before creating a new
 * one. start hands book and chapter data to the client, and pause and resume stop and restart
 * timing. destroy releases everything only for the activity it was given. Account change events
 * reset the lazily created config that every client of this delegate shares.
 */
package com.kwai.theater.component.novel.delegateimpl

import android.graphics.Rect
import com.kuaishou.athena.business.read2.ReadingConfig
import com.kuaishou.athena.business.read2.control.ReadingClient
import com.kuaishou.athena.business.read2.util.getDip
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.model.BookChapterContent
import com.kuaishou.novel.read.data.SkinType
import com.kuaishou.novel.reader_core.config.ReadingTimerChangeReason
import com.kuaishou.novel.widget.controller.ReadingControllerV2
import com.kwai.theater.component.model.event.AccountChangeEvent
import com.kwai.theater.component.novel.read.OnReadTimerDelegate
import com.kwai.theater.component.novel.timer.NovelReadingDataBuilder
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.utility.ViewUtils
import com.velbeno.utility.VendorUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReadTimerDelegateImpl : OnReadTimerDelegate {
    /**
     * Built on first use and kept for the delegate's lifetime; account changes reset it in place
     * rather than replacing it.
     */
    private val readingConfigDelegate = lazy { ReadingConfig() }
    private val readingConfig get() = readingConfigDelegate.value

    private var currentActivity: BaseKSFragmentActivity? = null
    private var readingClient: ReadingClient? = null
    private var topMargin = 0
    /**
     * Remembers an explicit hide() so that resume can re-hide the widget after restarting it.
     */
    private var isHidden = false

    override fun applySpecialTheme(type: SkinType) {
        readingClient?.applySpecialTheme(type.type)
    }

    override fun destroy(activity: BaseKSFragmentActivity?) {
        // Calls for any other activity are ignored, so a stale activity cannot release the current
        // client.
        if (activity == currentActivity) {
            readingClient?.hide(true)
            readingClient = null
            currentActivity = null
            isHidden = false
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        }
    }

    override fun hide() {
        isHidden = true
        readingClient?.hide()
    }

    override fun hideWidgetWhenInAdPage() {
        readingClient?.hideWidgetWhenInAdPage()
    }

    override fun init(currentActivity: BaseKSFragmentActivity) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Devices with display holes get a fixed 49 dip offset; otherwise the offset is the status
        // bar height minus 4 dip.
        topMargin = if (VendorUtils.hasHoles(ServiceProvider.getContext())) {
            getDip(49)
        } else {
            ViewUtils.getStatusBarHeight(ServiceProvider.getContext()) - getDip(4)
        }
        if (this.currentActivity != currentActivity) {
            this@ReadTimerDelegateImpl.currentActivity?.let { destroy(it) }
        }
        this.currentActivity = currentActivity
        readingClient = ReadingControllerV2(currentActivity.activity, readingConfig)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountChanged(event: AccountChangeEvent) {
        // The config is reset first so that updateConfig hands the client freshly reset values.
        readingConfig.reset()
        readingClient?.updateConfig()
        readingClient?.onAccountLoginStatusChange()
    }

    override fun pause() {
        readingClient?.stop()
    }

    override fun resume(reason: ReadingTimerChangeReason) {
        readingClient?.apply {
            // Stopping first means a repeated resume restarts timing instead of starting it on top
            // of a running timer.
            stop()
            start(reason)
            setInsets(Rect(0, topMargin, 0, 0))
            if (isHidden) {
                hide()
            }
        }
    }

    override fun show() {
        isHidden = false
        readingClient?.show()
    }

    override fun showAnimWhenInTextPage() {
        readingClient?.showAnimWhenInTextPage()
    }

    override fun start(book: Book, content: BookChapterContent) {
        readingClient?.apply {
            setData(NovelReadingDataBuilder(book, content).build())
            resume(ReadingTimerChangeReason.StartRead)
        }
    }
}
