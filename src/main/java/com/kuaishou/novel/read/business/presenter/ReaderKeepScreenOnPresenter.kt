/*
 * Drives the root view's keep-screen-on flag from the saved keep-screen-on level. Page changes,
 * resume and the end of auto-read restart the rule for that level. Pause, a timed-out delay and
 * the start of auto-read clear it. While auto-reading, the flag is forced on with no timeout.
 * Every timeout is one handler message, removed before each restart, so at most one deadline is
 * pending.
 */
package com.kuaishou.novel.read.business.presenter

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.kuaishou.athena.reader_core.config.ReaderKeepScreenOnConfig
import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils
import com.kuaishou.athena.reader_core.utils.LogUtils
import com.kuaishou.novel.read.business.autoread.AutoReadHelper
import com.trello.rxlifecycle3.android.ActivityEvent
import com.velbeno.gifshow.util.TimeUtils

class ReaderKeepScreenOnPresenter : ReaderWrapperPresenter() {
    companion object {
        private const val MSG_CHAPTER_TIPS_GONE = 2
    }

    /**
     * Stays -1 until a timed level starts. It is only used to log how long the screen was kept on.
     */
    private var startKeepScreenTime = -1L
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_CHAPTER_TIPS_GONE -> {
                    removeKeepScreenOn("msg")
                }
            }
        }
    }

    override fun onBind() {
        super.onBind()

        transRxActivity { activity ->
            readViewModel.pageChangedLiveData.observe(activity.lifecycleOwner) {
                startKeepScreenOn("onPageChanged")
            }

            //监听自动阅读
            menuSettingViewModel.openAutoReadLiveData.observe(activity.lifecycleOwner) { isOpen ->
                if (isOpen) {
                    // Clearing first cancels any pending timeout, so a timer set before auto-read
                    // cannot switch the flag off during it.
                    removeKeepScreenOn("AutoRead")
                    rootView.keepScreenOn = true
                } else {
                    startKeepScreenOn("onResume")
                }
            }
            // Resume and pause events from the activity lifecycle, disposed together with the
            // presenter's other subscriptions.
            addToAutoDisposes(activity.lifecycle().subscribe { event ->
                when (event) {
                    ActivityEvent.RESUME -> {
                        if (AutoReadHelper.isAutoReading()) {
                            rootView.keepScreenOn = true
                        } else {
                            startKeepScreenOn("onResume")
                        }
                    }
                    ActivityEvent.PAUSE -> {
                        removeKeepScreenOn("onPause")
                    }
                    else -> {}
                }
            })
        }
    }

    private fun removeKeepScreenOn(tag: String) {
        LogUtils.e(
            "ReaderV2",
            "${tag}->屏幕保持${TimeUtils.getTimeText(System.currentTimeMillis() - startKeepScreenTime)},取消常亮"
        )
        // Drops any pending timeout so it cannot fire after the flag is already cleared.
        handler.removeMessages(MSG_CHAPTER_TIPS_GONE)
        rootView.keepScreenOn = false
    }

    private fun startKeepScreenOn(tag: String) {
        // During auto-read, the flag set by the auto-read or resume branch is left as it is.
        if (AutoReadHelper.isAutoReading()) return
        handler.removeMessages(MSG_CHAPTER_TIPS_GONE)
        val level = ReaderSharedPrefUtils.getInstance().keepScreenOnLevel
        if (level == ReaderKeepScreenOnConfig.Default) {
            LogUtils.e("ReaderV2", "跟随系统时间锁屏->${tag}")
            rootView.keepScreenOn = false
        } else if (level == ReaderKeepScreenOnConfig.Always) {
            LogUtils.e("ReaderV2", "保持屏幕常亮->${tag}")
            rootView.keepScreenOn = true
        } else {
            LogUtils.e("ReaderV2", "锁屏时间${level.time}分钟->${tag}")
            startKeepScreenTime = System.currentTimeMillis()
            rootView.keepScreenOn = true
            // For a level whose time is 5, the delay is 5 * 60 * 1000 = 300000 ms. The message
            // then reaches handleMessage, which calls removeKeepScreenOn.
            handler.sendMessageDelayed(Message.obtain().apply {
                what = MSG_CHAPTER_TIPS_GONE
            }, level.time * 60 * 1000L)
        }
    }
}
