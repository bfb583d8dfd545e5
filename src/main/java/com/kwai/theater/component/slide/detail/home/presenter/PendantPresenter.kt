/*
 * Shows a drag hint while a pendant is being moved, driven by PendantMovingEvent, which it
 * receives from EventBus between onBind and onUnbind. Events for other activities are ignored. The
 * action word depends on whether the pendant is hidden, and the status decides whether the hint
 * appears, hides, or switches between its release and drag looks.
 */
package com.kwai.theater.component.slide.detail.home.presenter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.kwai.theater.component.model.event.PendantMovingEvent
import com.kwai.theater.component.slide.detail.DetailDrawables
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds
import com.kwai.theater.component.slide.detail.home.mvp.HomePresenterBase
import com.kwai.theater.framework.core.lifecycle.LifecycleManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PendantPresenter : HomePresenterBase() {
    private var pendantContainer: ViewGroup? = null
    private var pendantIcon: ImageView? = null
    private var pendantText: TextView? = null
    override fun onBind() {
        super.onBind()
        EventBus.getDefault().register(this)
    }

    override fun initViews() {
        super.initViews()
        pendantContainer = findViewById(SlideDetailResourceIds.pendantHintContainer) as ViewGroup?
        pendantIcon = findViewById(SlideDetailResourceIds.pendantHintIcon) as ImageView?
        pendantText = findViewById(SlideDetailResourceIds.pendantHintText) as TextView?
    }

    override fun onUnbind() {
        super.onUnbind()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPendantMovingEvent(event: PendantMovingEvent) {
        // Compares with the current activity, so only the presenter of the foreground screen
        // updates its hint.
        if (LifecycleManager.getInstance().getCurrentActivity() != activity) {
            return
        }
        val action: String
        // The word is the expand action when the pendant is hidden and the collapse action
        // otherwise, and it goes into every prompt.
        action = if (event.getHidden()) {
            "展开"
        } else {
            "收起"
        }
        when (event.getStatus()) {
            // Status 0 shows the container with dimmed text but leaves the icon as last set.
            // Status 1 hides the container. Any status other than 0, 1, 3 and 4 changes nothing.
            0 -> {
                pendantContainer?.visibility = View.VISIBLE
                pendantText?.alpha = 0.7f
                pendantText?.text = "拖动至此" + action + "挂件"
            }
            1 -> {
                pendantContainer?.visibility = View.GONE
            }
            3 -> {
                // Statuses 3 and 4 change only the icon, alpha and text, not container visibility,
                // so the hint stays hidden unless an earlier status 0 has shown it.
                pendantIcon?.setImageResource(DetailDrawables.pendantReleaseIcon)
                pendantText?.setAlpha(1f)
                pendantText?.setText("松手$action" + "挂件")
            }
            4 -> {
                pendantIcon?.setImageResource(DetailDrawables.pendantDragIcon)
                pendantText?.setAlpha(0.7f)
                pendantText?.setText("拖动至此$action" + "挂件")
            }
        }
    }
}
