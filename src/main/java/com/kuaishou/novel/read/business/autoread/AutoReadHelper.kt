/*
 * Runs auto-read mode as a single shared object. openAutoRead stores the host, the listener and
 * the saved speed gear, and gives the scan view a scan listener in every page animation except
 * vertical scroll. After that, start, pause, resume and stop each go to the host's auto-scroll in
 * scroll mode, or to the scan view's animation in any other mode. Each of them does nothing unless
 * auto-reading is on. When a scan ends, the page turns, with a retry every second while the host
 * is locked. The animation setting is read again on every call, so each call picks its branch at
 * call time.
 */
package com.kuaishou.novel.read.business.autoread

import com.kuaishou.athena.reader_core.config.ReaderConfigWrapper
import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils
import com.kuaishou.athena.reader_core.delegate.OnAppDelegate
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.athena.reader_core.utils.LogUtils
import com.kuaishou.novel.read.business.autoread.scan.AutoReadScanListener
import com.kuaishou.novel.read.business.autoread.scan.AutoReadScanView
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.velbeno.utility.Utils

object AutoReadHelper {
    const val LOG_TAG = "AutoReadLog"

    const val AUTO_SCROLL_DEFAULT_DELAY = 0L
    /**
     * Interval between tryTurnPage retries while the host reports a locked page.
     */
    private const val DELAY_TRY_TURN_PAGE = 1000L

    /**
     * Set only by openAutoRead and cleared on close. Every use goes through a safe call, so once
     * it is cleared those calls do nothing.
     */
    private var mAutoReadHost: AutoReadHost? = null
    /**
     * Stays null in scroll mode, because openAutoRead only assigns it when the animation is not
     * scroll.
     */
    private var mAutoReadScanView: AutoReadScanView? = null

    private var mAutoReadListener: AutoReadListener? = null

    /**
     * Gate for start, stop, pause and resume. It becomes true only after the host passes the null
     * check and the last-page check.
     */
    private var mIsAutoReading = false

    /**
     * Restored from AutoReadPrefUtil on open and saved back by changeSpeed. It picks the scan
     * duration and is sent with the exit log.
     */
    @AutoReadSpeedGear
    private var mCurrentSpeedGear = 2

    /**
     * Label sent with the exit log. Any animation value other than book, slide or scroll falls to
     * the last branch.
     */
    private fun getCurrentPageAnimName() : String {
        val proxyResult = PatchProxy.apply(this, AutoReadHelper::class.java, "13")
        if (proxyResult != PatchProxyResult::class.java) {
            return proxyResult as String
        }

        return when (ReaderSharedPrefUtils.getInstance().readerPagerAnim) {
            ReaderConfigWrapper.PAGER_ANIM_BOOK -> {
                "仿真"
            }

            ReaderConfigWrapper.PAGER_ANIM_SLIDE -> {
                "平移"
            }

            ReaderConfigWrapper.PAGER_ANIM_SCROLL -> {
                "上下"
            }

            else -> {
                "覆盖"
            }
        }
    }

    /**
     * The scan view is given this listener through initScan. onScanEnd is what moves the book
     * forward. onScanCancel only logs, so a cancelled scan never turns the page.
     */
    private val mAutoReadScanListener : AutoReadScanListener = object : AutoReadScanListener {

        override fun onScanStart(duration: Long) {
            if (PatchProxy.applyVoidLong(javaClass, "1", this, duration)) {
                return
            }

            mAutoReadListener?.onTimerStart(duration)
            LogUtils.d(LOG_TAG, "onScanStart duration:$duration")
        }

        override fun onScanEnd() {

            if (PatchProxy.applyVoid(this, javaClass, "2")) {
                return
            }

            mAutoReadListener?.onTimerStop()
            tryTurnPage()

            LogUtils.d(LOG_TAG, "onScanEnd")

        }

        override fun onScanCancel() {

            if (PatchProxy.applyVoid(this, javaClass, "3")) {
                return
            }

            LogUtils.d(LOG_TAG, "onScanCancel")

        }
    }

    /**
     * Leaves all state unchanged when the host is null or already on its last page, so no callback
     * or toast happens then.
     */
    fun openAutoRead(autoReadHost: AutoReadHost?, readerAutoReadScanView: AutoReadScanView?, autoReadListener : AutoReadListener?) {

        if (PatchProxy.applyVoidThreeRefs(
                autoReadHost,
                readerAutoReadScanView,
                autoReadListener,
                this,
                AutoReadHelper::class.java,
                "1"
            )
        ) {
            return
        }

        autoReadHost ?: return

        if (autoReadHost.isLastPage()) {
            return
        }

        mIsAutoReading = true
        mAutoReadHost = autoReadHost
        mAutoReadListener = autoReadListener
        // The gear is loaded before any start call, so the first scan uses the saved speed.
        mCurrentSpeedGear = AutoReadPrefUtil.INSTANCE.getLastSpeedGear()

        // Scroll mode uses the host's own auto-scroll, so the scan view is neither kept nor
        // initialised.
        if (ReaderSharedPrefUtils.getInstance().readerPagerAnim != ReaderConfigWrapper.PAGER_ANIM_SCROLL) {
            mAutoReadScanView = readerAutoReadScanView
            mAutoReadScanView?.initScan(mAutoReadScanListener)
        }

        mAutoReadListener?.onAutoReadOpen()

        ReaderConfig.getDelegate(OnAppDelegate::class.java)?.showToast("已开启自动阅读，暂不支持计入时长")
    }

    fun closeAutoRead(showToast : Boolean = true) {

        if (PatchProxy.applyVoidBoolean(AutoReadHelper::class.java, "2", this, showToast)) {
            return
        }

        // Only logs when auto-reading is on, so a second close does not log twice. The teardown
        // below still runs on every call.
        if (mIsAutoReading) {
            AutoReadLogger.exitAutoRead(mCurrentSpeedGear, getCurrentPageAnimName())
        }

        mIsAutoReading = false

        // The view and listener are told before the references are dropped. After that, any late
        // call reaches null and does nothing.
        mAutoReadScanView?.closeScan()
        mAutoReadListener?.onAutoReadClose()

        mAutoReadScanView = null
        mAutoReadListener = null
        mAutoReadHost = null

        if (showToast) {
            ReaderConfig.getDelegate(OnAppDelegate::class.java)?.showToast("已退出自动阅读")
        }
    }

    fun isAutoReading() : Boolean {
        return mIsAutoReading
    }

    fun resume() {

        if (PatchProxy.applyVoid(this, AutoReadHelper::class.java, "6")) {
            return
        }

        if (!isAutoReading()) {
            return
        }
        if (ReaderSharedPrefUtils.getInstance().readerPagerAnim == ReaderConfigWrapper.PAGER_ANIM_SCROLL) {
            // A locked page delays the scroll by 5000, otherwise it starts at
            // AUTO_SCROLL_DEFAULT_DELAY.
            mAutoReadHost?.run {
                // 再延迟加载lock界面
                startAutoScroll(if (isLocked()) {
                    5000
                } else {
                    AUTO_SCROLL_DEFAULT_DELAY
                })
            }
        } else {
            mAutoReadScanView?.resumeAnim()
        }
    }

    /**
     * quickly makes getDuration return 5500. In scroll mode a quick start does not start scrolling
     * at all. For example, at gear 2 with quickly false and a non-scroll animation, startAnim
     * receives AutoReadSpeedUtil's duration for gear 2.
     */
    fun start(quickly: Boolean) {

        if (PatchProxy.applyVoidBoolean(AutoReadHelper::class.java, "5", this, quickly)) {
            return
        }

        if (!isAutoReading()) {
            return
        }
        val time = getDuration(quickly)
        // A result of -1 means no duration can be used, so nothing is started.
        if (time == -1L) {
            return
        }

        if (ReaderSharedPrefUtils.getInstance().readerPagerAnim == ReaderConfigWrapper.PAGER_ANIM_SCROLL) {
            if (!quickly) {
                mAutoReadHost?.startAutoScroll(AUTO_SCROLL_DEFAULT_DELAY)
            }
        } else {
            mAutoReadScanView?.startAnim(time)
        }
    }

    fun stop() {

        if (PatchProxy.applyVoid(this, AutoReadHelper::class.java, "8")) {
            return
        }

        if (!isAutoReading()) {
            return
        }

        // In scroll mode stop and pause both call stopAutoScroll. They differ only for the scan
        // view, where one calls stopAnim and the other calls pauseAnim.
        if (ReaderSharedPrefUtils.getInstance().readerPagerAnim == ReaderConfigWrapper.PAGER_ANIM_SCROLL) {
            mAutoReadHost?.stopAutoScroll()
        } else {
            mAutoReadScanView?.stopAnim()
        }

    }

    fun pause() {

        if (PatchProxy.applyVoid(this, AutoReadHelper::class.java, "7")) {
            return
        }

        if (!isAutoReading()) {
            return
        }
        if (ReaderSharedPrefUtils.getInstance().readerPagerAnim == ReaderConfigWrapper.PAGER_ANIM_SCROLL) {
            mAutoReadHost?.stopAutoScroll()
        } else {
            mAutoReadScanView?.pauseAnim()
        }
    }

    fun release() {

        if (PatchProxy.applyVoid(this, AutoReadHelper::class.java, "9")) {
            return
        }

        LogUtils.d(LOG_TAG, "释放自动阅读")
        // stop must come first. closeAutoRead clears the auto-reading flag, and after that stop
        // would return without halting anything.
        stop()
        closeAutoRead(false)

        mAutoReadHost = null
        mAutoReadScanView = null
        mAutoReadListener = null

    }

    /**
     * Not gated on auto-reading, but after close the view is null, so the call does nothing.
     */
    fun prepareForNextScan() {

        if (PatchProxy.applyVoid(this, AutoReadHelper::class.java, "10")) {
            return
        }

        if (ReaderSharedPrefUtils.getInstance().readerPagerAnim == ReaderConfigWrapper.PAGER_ANIM_SCROLL) {
            return
        }
        mAutoReadScanView?.prepareForNextScan()
    }

    fun getDuration(quickly: Boolean): Long {

        val proxyResult = PatchProxy.applyBoolean(AutoReadHelper::class.java, "12", this, quickly)
        if (proxyResult != PatchProxyResult::class.java) {
            return (proxyResult as Number).toLong()
        }


        return if (quickly) {
            5500
        } else {
            AutoReadSpeedUtil.INSTANCE.getDuration(mCurrentSpeedGear)
        }
    }

    /**
     * While the host is locked, this posts itself again on the UI thread every
     * DELAY_TRY_TURN_PAGE. Once the host is cleared, the lock check is false and turnNextPage is
     * skipped, so the retry loop ends.
     */
    private fun tryTurnPage() {

        if (PatchProxy.applyVoid(this, AutoReadHelper::class.java, "11")) {
            return
        }

        if (mAutoReadHost?.isLocked() == true) {
            // 再延迟加载lock界面
            Utils.runOnUiThreadDelay({
                tryTurnPage()
            }, DELAY_TRY_TURN_PAGE)
        } else {
            mAutoReadHost?.turnNextPage()
        }
    }

    /**
     * A null gear is ignored. A new gear is saved, then start restarts the timing with the new
     * duration and pause halts it at once, so the caller has to resume afterwards.
     */
    fun changeSpeed(@AutoReadSpeedGear autoReadSpeedGear: Int?, quickly: Boolean) {

        if (PatchProxy.applyVoidObjectBoolean(AutoReadHelper::class.java, "4", this, autoReadSpeedGear, quickly)) {
            return
        }

        if (autoReadSpeedGear != null) {
            mCurrentSpeedGear = autoReadSpeedGear
            AutoReadPrefUtil.INSTANCE.setLastSpeedGear(mCurrentSpeedGear)
            start(quickly)
            pause()
        }

    }
}
