/*
 * Shows a dialog whose main button sends the app's current task to the background, logs a click
 * and closes the dialog, while the close button only dismisses it. The layout depends on the
 * welfare style, and a BrandGuideTabFragment child is placed in brand_info_root each time the view
 * is created. Show and click events use the same page and element names.
 */
package com.kwai.theater.component.welfare.popup.view.widgets

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.kwai.theater.component.base.utils.UI2
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.welfare.R
import com.kwai.theater.framework.base.compact.BaseKSDialogFragment
import com.kwai.theater.framework.core.lifecycle.ActivityContext

class WidgetSettingManuallyDialogFragment() : BaseKSDialogFragment() {

    /**
     * Created once and then reused each time the view is created again.
     */
    private var mBrandGuideTabFragment: BrandGuideTabFragment? = null


    private fun logClick() {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain()
                .setPageName("TUBE_OUTSIDE_DESKTOP")
                .setElementName("TUBE_INFORM_COMPONENTS_POPUP")
        )
    }

    private fun logShow() {
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain()
                .setPageName("TUBE_OUTSIDE_DESKTOP")
                .setElementName("TUBE_INFORM_COMPONENTS_POPUP")
        )
    }


    override fun getLayoutId(): Int {
        return if (UI2.isNewWelfareStyle()) R.layout.widget_setting_manually_dialog_v3
        else R.layout.widget_setting_manually_dialog
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val manuallyButtonView: TextView? = view.findViewById(R.id.widget_dialog_button)
        manuallyButtonView?.setOnClickListener {
            // Passing true moves the task even when the current activity is not the root of its
            // task.
            ActivityContext.getInstance().getCurrentOptimizeActivity().moveTaskToBack(true)
            logClick()
            dismiss()
        }

        // Typed as non-null, unlike the button lookup, so a layout without btn_close fails here.
        val closeImageView: FrameLayout = view.findViewById(R.id.btn_close)
        closeImageView.setOnClickListener {
            dismiss()
        }

        if (mBrandGuideTabFragment == null) {
            mBrandGuideTabFragment = BrandGuideTabFragment()
        }
        // replace removes any earlier child in the container, so a recreated view does not stack
        // copies, and commitAllowingStateLoss lets this run after state is saved.
        childFragmentManager.beginTransaction()
            .replace(R.id.brand_info_root, mBrandGuideTabFragment!!)
            .commitAllowingStateLoss()
        // Logged on every view creation, not only the first.
        logShow()
    }
}
