/*
 * Reacts to PendantMovingEvent on the main thread by showing, hiding and restyling the bottom drop
 * zone while a pendant is dragged. The zone views are looked up in onCreate, and EventBus
 * registration is tied to onBind and onUnbind. Events are ignored unless this presenter's activity
 * is the one ActivityContext reports as current, so stacked screens don't all react to one drag.
 */
package com.kwai.theater.component.home.tab.presenter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.kwai.theater.component.home.R
import com.kwai.theater.component.home.tab.mvp.HomeTabBasePresenter
import com.kwai.theater.component.model.event.PendantMovingEvent
import com.kwai.theater.framework.core.lifecycle.ActivityContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomePendantContractPresenter : HomeTabBasePresenter() {
    private var bottomPendantText: TextView? = null
    private var pendantZone: ViewGroup? = null
    private var pendantZoneBg: ImageView? = null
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
    fun onPendantMovingEvent(eventObject: PendantMovingEvent) {
        if (ActivityContext.getInstance().getCurrentOptimizeActivity() != activity) {
            return
        }
        // The hidden flag picks which verb goes into both prompt texts below.
        val hidden = if (eventObject.hidden) "展开" else "收起"
        // Status 0 shows the zone with the small-state text at 0.7 alpha. Status 1 hides it.
        // Status 3 switches to the large image with full alpha and the release prompt. Status 4
        // goes back to the small image and the 0.7 alpha prompt. Any other status, 2 included,
        // changes nothing.
        when (eventObject.status) {
            0 -> {
                pendantZone?.visibility = View.VISIBLE
                bottomPendantText?.alpha = 0.7f
                bottomPendantText?.text = "拖动至此${hidden}挂件"
            }

            1 -> {
                pendantZone?.visibility = View.GONE
            }

            3 -> {
                pendantZoneBg?.setImageResource(R.drawable.pendant_bottom_zone_large)
                bottomPendantText?.alpha = 1f
                bottomPendantText?.text = "松手${hidden}挂件"
            }

            4 -> {
                pendantZoneBg?.setImageResource(R.drawable.pendant_bottom_zone_small)
                bottomPendantText?.alpha = 0.7f
                bottomPendantText?.text = "拖动至此${hidden}挂件"
            }

            else -> {}
        }
    }

    override fun onUnbind() {
        super.onUnbind()
        EventBus.getDefault().unregister(this)
    }
}
