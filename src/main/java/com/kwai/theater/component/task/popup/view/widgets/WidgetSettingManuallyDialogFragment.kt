/*
 * Shows a dialog of manual steps for adding the widget, with brand-specific guidance hosted in a
 * child BrandGuideTabFragment. Its main button sends the app's current task to the background so
 * the user can follow the steps on the home screen. Show and click events are logged under the
 * element name "TUBE_INFORM_COMPONENTS_POPUP".
 */
package com.kwai.theater.component.task.popup.view.widgets

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.task.R
import com.kwai.theater.framework.base.compact.BaseKSDialogFragment
import com.kwai.theater.framework.core.lifecycle.ActivityContext

class WidgetSettingManuallyDialogFragment : BaseKSDialogFragment() {
    /**
     * Kept across view recreation, so the same child instance is placed again rather than rebuilt.
     */
    private var mBrandGuideTabFragment: BrandGuideTabFragment? = null
   
    override fun getLayoutId(): Int {
        return R.layout.widget_setting_manually_dialog
    }

    private fun logClick() {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain().setPageName("TUBE_OUTSIDE_DESKTOP")
                .setElementName("TUBE_INFORM_COMPONENTS_POPUP")
        )
    }

    private fun logShow() {
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain().setPageName("TUBE_OUTSIDE_DESKTOP")
                .setElementName("TUBE_INFORM_COMPONENTS_POPUP")
        )
    }

    /**
     * Marked as needing API 26, so callers must not open this dialog on older versions.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logs the click before dismissing, after the task has been moved back.
        view.findViewById<TextView>(R.id.widget_dialog_button).setOnClickListener {
            val takeActivity = ActivityContext.getInstance().getCurrentOptimizeActivity()
            takeActivity.moveTaskToBack(true)
            logClick()
            dismiss()
        }
        val closeBtn = view.findViewById<FrameLayout>(R.id.btn_close)
        closeBtn.setOnClickListener {
            dismiss()
        }
        if (mBrandGuideTabFragment == null) {
            mBrandGuideTabFragment = BrandGuideTabFragment()
        }
        // Replace puts a single child into brand_info_root each time the view is created.
        // commitAllowingStateLoss lets the commit go through even after the state has been saved.
        childFragmentManager.beginTransaction().replace(
            R.id.brand_info_root,
            mBrandGuideTabFragment!!
        ).commitAllowingStateLoss()
        logShow()
    }
}
