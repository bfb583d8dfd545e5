/*
 * Shows a tappable lock banner for a locked episode, with a time text, a tip text and an arrow
 * once the remaining time reaches zero. bindPlc fills the banner from a DetailInfo and registers
 * it with EventBus once. After that, tip events overwrite the texts and remaining time, unlock
 * events hide the banner, and release unregisters it. Any tap posts an EpisodeLockClickEvent.
 * mLastTime and mPanelType, set by binding and by events, decide visibility through
 * handlePanelType.
 */
package com.kwai.theater.component.slide.detail.detail.iaa

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.event.iaa.EpisodeLockClickEvent
import com.kwai.theater.component.slide.detail.event.iaa.EpisodeLockTipEvent
import com.kwai.theater.component.slide.detail.event.iaa.EpisodeUnlockEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IAAPlcView : FrameLayout {
    private var mAdTemplate: DetailInfo? = null
    private lateinit var mUnlockPlcArrow: View
    private lateinit var mUnlockPlcTime: TextView
    private lateinit var mUnlockPlcTip: TextView
    /**
     * Guards EventBus registration: repeated bindPlc calls register only once, and release
     * unregisters only when registered, since EventBus rejects a second register of the same
     * subscriber.
     */
    private var mHasBind = false
    /**
     * Remaining seconds, taken from the template or the latest tip event; zero means the countdown
     * is over.
     */
    private var mLastTime: Int = 0
    /**
     * Stays -1 until bound; only the value 1 changes visibility in handlePanelType.
     */
    private var mPanelType = -1

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun handlePanelType() {
        // 试看结束后显示箭头；面板类型为 1 且仍在倒计时时隐藏
        if (mLastTime == 0) {
            // Nothing in this class hides the arrow again, so a later nonzero time leaves it as it
            // is.
            mUnlockPlcArrow.visibility = VISIBLE
        }
        // Panel type 1 with 5 seconds left gives GONE; panel type 1 at 0 seconds, or any other
        // type, gives VISIBLE.
        visibility = if (mPanelType == 1 && mLastTime != 0) GONE else VISIBLE
    }

    private fun initView() {
        // Attaches the inflated layout to this view, so the findViewById lookups below find its
        // children.
        LayoutInflater.from(context).inflate(R.layout.slide_detail_iaa_plc_layout, this, true)
        mUnlockPlcTime = findViewById(R.id.iaa_plc_time)
        mUnlockPlcTip = findViewById(R.id.iaa_plc_tip)
        mUnlockPlcArrow = findViewById(R.id.iaa_plc_arrow)
        setOnClickListener {
            EventBus.getDefault().post(EpisodeLockClickEvent())
        }
    }

    fun bindPlc(detailInfo: DetailInfo, panelType: Int) {
        this.mAdTemplate = detailInfo
        mAdTemplate?.let { template ->
            mPanelType = panelType
            // An unlocked episode hides the banner and returns before registering, so mHasBind and
            // the texts stay unchanged.
            if (!DetailInfoHelper.isIAALocked(template)) {
                visibility = GONE
                return
            }
            var time: String
            var tip: String
            mLastTime = template.mIaaPclTime
            if (mLastTime == 0) {
                time = "试看结束"
                tip = "看广告可解锁剧集"
            } else {
                // Pads the seconds to two digits: 5 gives "00:05" and 12 gives "00:12".
                time = "00:%02d".format(mLastTime)
                tip = "即将进入广告解锁剧集"
            }
            mUnlockPlcTime.text = time
            mUnlockPlcTip.text = tip
            handlePanelType()
            // Registration comes after the texts are set, so events arriving later overwrite the
            // bound values.
            if (!mHasBind) EventBus.getDefault().register(this)
            mHasBind = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEpisodeLockTipEvent(event: EpisodeLockTipEvent) {
        // Tips are ignored until a template is bound or once it reports unlocked; the event
        // carries ready-made texts, so nothing is formatted here.
        if (mAdTemplate != null && DetailInfoHelper.isIAALocked(mAdTemplate!!)) {
            mLastTime = event.tipTime
            mUnlockPlcTime.text = event.preTime
            mUnlockPlcTip.text = event.preTip
            handlePanelType()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEpisodeUnlockEvent(event: EpisodeUnlockEvent) {
        // Hides only when the bound episode now reports unlocked; the view stays registered until
        // release.
        if (mAdTemplate != null && !DetailInfoHelper.isIAALocked(mAdTemplate!!)) {
            visibility = GONE
        }
    }

    fun release() {
        // Calls before binding, or repeated calls, return here without changing visibility.
        if (!mHasBind) {
            return
        }
        mHasBind = false
        EventBus.getDefault().unregister(this)
        visibility = GONE
    }
}
