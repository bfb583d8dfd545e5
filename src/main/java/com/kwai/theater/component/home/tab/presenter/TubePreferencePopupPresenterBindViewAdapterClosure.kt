/*
 * Called with a selected item count, it rewrites the confirm button's label and then has the
 * presenter refresh that button's state.
 */
package com.kwai.theater.component.home.tab.presenter

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import com.kwai.theater.component.home.R

/**
 * 更多偏好设置文案监听
 */
class TubePreferencePopupPresenterBindViewAdapterClosure(
    private val confirmText: TextView,
    private val activity: Activity,
    private val presenter: TubePreferencePopupPresenter,
    private val confirmBtn: FrameLayout
) : (Int) -> Unit {
    override fun invoke(itemCount: Int) {
        // A count of zero shows the plain label, while any other count, such as 3, is formatted
        // into the counted label.
        confirmText.text = if (itemCount == 0) {
            activity.getString(R.string.pref_popup_confirm)
        } else {
            activity.getString(
                R.string.pref_popup_confirm_with_count,
                itemCount
            )
        }
        presenter.updateConfirmBtnState(confirmBtn)

    }
}
