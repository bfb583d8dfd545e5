/*
 * Failure callback for saving preferences that shows a fixed failure toast.
 */
package com.kwai.theater.component.home.tab.presenter

import android.app.Activity
import com.kwai.theater.component.home.R
import com.kwai.theater.framework.core.utils.toast.AppToastUtil

/**
 * 更多偏好设置保存失败回调
 */
class TubePreferencePopupPresenterBindViewClosure4x2(
    private val activity: Activity
) : (String) -> Unit {
    /**
     * The msg argument is ignored, so every failure shows the same text.
     */
    override fun invoke(msg: String) {
        AppToastUtil.showToast(
            activity, activity.getString(R.string.pref_popup_save_failed)
        )
    }
}
