/*
 * Handles a successful preference save by showing a success toast, dismissing the presenter's
 * popup if one is set, and then posting a page refresh event on the default EventBus.
 */
package com.kwai.theater.component.home.tab.presenter

import android.app.Activity

import com.kwai.robust.PatchProxy
import com.kwai.theater.component.base.event.RecTabPageRefreshEvent
import com.kwai.theater.component.home.R
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.framework.popup.common.Popup

import org.greenrobot.eventbus.EventBus

class SavePreferenceSuccessAction(
    private val activity: Activity,
    private val presenter: TubePreferencePopupPresenter
) : () -> Unit {
    override fun invoke() {
        if (PatchProxy.applyVoid(this, SavePreferenceSuccessAction::class.java, "1")) {
            return
        }
        AppToastUtil.showToast(activity, activity.getString(R.string.pref_popup_save_success))
        // The popup may be null, in which case only the toast and the refresh event happen.
        val popup: Popup? = presenter.mPopup
        popup?.dismiss()
        // 保存偏好后，刷新一下首页 REC_SLIDE_TUBE
        EventBus.getDefault().post(RecTabPageRefreshEvent("REC_SLIDE_TUBE"))
    }
}
