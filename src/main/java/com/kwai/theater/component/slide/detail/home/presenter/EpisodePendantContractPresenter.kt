/*
 * Shows and updates a bottom drop zone while a pendant is being dragged, driven by
 * PendantMovingEvent. The views are looked up in onCreate, and the bus subscription lasts from
 * onBind to onUnbind. Each event is handled only when this presenter's activity is the current
 * optimize activity. The status selects the zone's visibility, background image, text opacity and
 * wording, and the event's hidden flag picks the verb used in that wording.
 */
package com.kwai.theater.component.slide.detail.home.presenter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.kwai.theater.component.model.event.PendantMovingEvent
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter
import com.kwai.theater.framework.core.lifecycle.ActivityContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EpisodePendantContractPresenter : HomeBasePresenter() {
    /**
     * These views stay null until onCreate, and the ?. calls skip any update before then.
     */
    private var pendantZone: ViewGroup? = null
    private var pendantZoneBg: ImageView? = null
    private var bottomPendantText: TextView? = null

    override fun onBind() {
        super.onBind()
        EventBus.getDefault().register(this)
    }

    override fun onCreate() {
        super.onCreate()
        pendantZone = findViewById(R.id.bottom_pendant_zone)
        pendantZoneBg = findViewById(R.id.bottom_pendant_image)
        bottomPendantText = findViewById(R.id.bottom_pendant_text)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPendantMovingEvent(event: PendantMovingEvent) {
        val optimizeActivity = ActivityContext.getInstance().currentOptimizeActivity
        // Every bound instance receives the event, so instances belonging to other activities
        // ignore it.
        if (optimizeActivity != activity) {
            return
        }
        // A hidden pendant gets the expand wording, and a shown one gets the collapse wording.
        val handType = if (event.hidden) "展开" else "收起"
        // Status 0 shows the zone, 1 hides it, 4 sets the small image with dimmed text, and 3 sets
        // the large image with full opacity and release wording. Any other value changes nothing.
        when (event.status) {
            0 -> {
                pendantZone?.visibility = View.VISIBLE
                bottomPendantText?.alpha = 0.7f
                val text = "拖动至此" + handType + "挂件"
                bottomPendantText?.text = text
            }

            1 -> {
                pendantZone?.visibility = View.GONE
            }

            4 -> {
                pendantZoneBg?.setImageResource(R.drawable.pendant_bottom_zone_small)
                bottomPendantText?.alpha = 0.7f
                val text = "拖动至此" + handType + "挂件"
                bottomPendantText?.text = text
            }

            3 -> {
                pendantZoneBg?.setImageResource(R.drawable.pendant_bottom_zone_large)
                bottomPendantText?.alpha = 1.0f
                val text = "松手" + handType + "挂件"
                bottomPendantText?.text = text
            }

            else -> {}
        }
    }

    override fun onUnbind() {
        super.onUnbind()
        EventBus.getDefault().unregister(this)
    }
}
