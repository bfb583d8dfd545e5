/*
 * Shows a lock-countdown panel over an episode. bindPlc reads the locked state and countdown
 * seconds from a template, sets the time and tip texts, and registers with the default EventBus
 * once. After that, tip events overwrite the texts and the remaining time, unlock events hide the
 * panel, and a click posts a lock-click event. handlePanelType works out visibility from the panel
 * type and the remaining time. release must be called to unregister, and it also hides the view.
 */
package com.kwai.theater.component.slide.detail.iaa

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.kwai.theater.component.event.iaa.EpisodeLockClickEvent
import com.kwai.theater.component.event.iaa.EpisodeLockTipEvent
import com.kwai.theater.component.event.iaa.EpisodeUnlockEvent
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper
import com.kwai.theater.component.model.response.model.CtAdTemplate
import com.kwai.theater.component.slide.base.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IAAPlcView : FrameLayout {

    private lateinit var mUnlockPlcTime: TextView
    private lateinit var mUnlockPlcTip: TextView
    private lateinit var mUnlockPlcArrow: View
    private var mAdTemplate: CtAdTemplate? = null

    /**
     * Stays -1 until bindPlc supplies a type. Only type 1 changes how visibility is chosen.
     */
    private var mPanelType = -1
    private var mLastTime = 0

    /**
     * Guards EventBus registration, so repeated binds register only once and release unregisters
     * only after a bind.
     */
    private var mHasBind = false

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

    /**
     * Makes the arrow visible once the countdown reaches zero and never hides it here. Example:
     * type 1 with 3 seconds left gives GONE, while type 1 at 0 or type 2 at 3 gives VISIBLE.
     */
    private fun handlePanelType() {
        if (mLastTime == 0) {
            mUnlockPlcArrow.visibility = View.VISIBLE
        }
        // Panel type 1 stays hidden while the countdown is still running
        visibility = if (mPanelType == 1 && mLastTime != 0) View.GONE else View.VISIBLE
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.slide_detail_iaa_plc_layout, this, true)
        mUnlockPlcTime = findViewById(R.id.iaa_plc_time)
        mUnlockPlcTip = findViewById(R.id.iaa_plc_tip)
        mUnlockPlcArrow = findViewById(R.id.iaa_plc_arrow)

        setOnClickListener {
            EventBus.getDefault().post(EpisodeLockClickEvent())
        }
    }

    fun bindPlc(ctAdTemplate: CtAdTemplate, panelType: Int) {
        mAdTemplate = ctAdTemplate
        if (ctAdTemplate == null) {
            return
        }
        mPanelType = panelType
        if (!CtAdTemplateHelper.isIAALocked(ctAdTemplate)) {
            visibility = View.GONE
            return
        }
        // For a locked template the countdown seconds come from the template, and a value of zero
        // switches to the end-of-trial texts below.
        mLastTime = mAdTemplate!!.mIaaPclTime

        var time = "00:0$mLastTime"
        var tip = "即将进入广告解锁剧集"
        if (mLastTime == 0) {
            tip = "看广告可解锁剧集"
            time = "试看结束"
        }
        mUnlockPlcTime.text = time
        mUnlockPlcTip.text = tip

        handlePanelType()
        if (!mHasBind) {
            EventBus.getDefault().register(this)
        }
        mHasBind = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEpisodeLockTipEvent(event: EpisodeLockTipEvent) {
        // Applies only while the template is still locked. The event carries ready-made texts and
        // the new remaining time.
        if (mAdTemplate != null && CtAdTemplateHelper.isIAALocked(mAdTemplate)) {
            mLastTime = event.tipTime
            mUnlockPlcTime.text = event.preTime
            mUnlockPlcTip.text = event.preTip
            handlePanelType()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEpisodeUnlockEvent(event: EpisodeUnlockEvent) {
        if (mAdTemplate != null && !CtAdTemplateHelper.isIAALocked(mAdTemplate)) {
            visibility = View.GONE
        }
    }

    fun release() {
        if (!mHasBind) {
            return
        }
        mHasBind = false
        EventBus.getDefault().unregister(this)
        visibility = View.GONE
    }
}
