/*
 * Shows a save-failed toast when saving preferences fails; the error string passed in is never
 * shown to the user.
 */
package com.kwai.theater.component.home.tab.presenter

import android.app.Activity

import com.kwai.robust.PatchProxy
import com.kwai.theater.component.home.R
import com.kwai.theater.framework.core.utils.toast.AppToastUtil

class SavePreferenceFailureAction(private val activity: Activity) : (String) -> Unit {
    override fun invoke(it: String) {
        // A true result from the patch proxy skips the toast.
        if (PatchProxy.applyVoidOneRefs(it, this, SavePreferenceFailureAction::class.java, "1")) {
            return
        }
        AppToastUtil.showToast(activity, activity.getString(R.string.pref_popup_save_failed))
    }
}
