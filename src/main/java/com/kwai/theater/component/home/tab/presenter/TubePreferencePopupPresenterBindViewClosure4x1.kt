/*
 * Success callback for saving preferences: it shows a success toast, closes the presenter's popup
 * and posts a refresh event for the recommendation feed.
 */
package com.kwai.theater.component.home.tab.presenter

import android.app.Activity
import com.kwai.theater.component.base.event.RecTabPageRefreshEvent
import com.kwai.theater.component.home.R
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import org.greenrobot.eventbus.EventBus

/**
 * 更多偏好设置保存成功回调
 */
class TubePreferencePopupPresenterBindViewClosure4x1(
    private val activity: Activity,
    private val presenter: TubePreferencePopupPresenter
) : () -> Unit {
    override fun invoke() {
        AppToastUtil.showToast(activity, activity.getString(R.string.pref_popup_save_success))
        // This is skipped when mPopup is null, but the refresh event below is still posted.
        presenter.mPopup?.dismiss()
        // 刷新推荐信息流
        EventBus.getDefault().post(RecTabPageRefreshEvent("REC_SLIDE_TUBE"))
    }
}
