/*
 * Sets the preference popup's confirm label from the current selection count, then asks the
 * presenter to refresh the confirm button's state.
 */
package com.kwai.theater.component.home.tab.presenter

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView

import com.kwai.robust.PatchProxy
import com.kwai.theater.component.home.R

class PreferenceConfirmCountAction(
    private val confirmText: TextView,
    private val activity: Activity,
    private val presenter: TubePreferencePopupPresenter,
    private val confirmBtn: FrameLayout
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        // When the patch proxy handles the call, it returns true and the label is left unchanged.
        if (PatchProxy.applyVoidInt(PreferenceConfirmCountAction::class.java, "1", this, it)) {
            return
        }
        // A count of zero shows the plain confirm string; any other count, for example 3, is
        // formatted into the counted confirm string.
        confirmText.text = if (it == 0) {
            activity.getString(R.string.pref_popup_confirm)
        } else {
            activity.getString(R.string.pref_popup_confirm_with_count, it)
        }
        presenter.updateConfirmBtnState(confirmBtn)
    }
}
