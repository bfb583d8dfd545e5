/*
 * Shows a popup whose layout follows the theme, embeds a BrandGuideTabFragment, and offers two
 * ways out. The action button sends the last activity's task to the background, reports a click
 * and dismisses, while the close area only dismisses. The show event is reported every time the
 * view is created, with the same page and element names as the click.
 */
package com.kwai.theater.component.welfare.popup.view.widgets

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.kwai.theater.component.base.utils.ThemeUtils
import com.kwai.theater.component.model.conan.ConanReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.welfare.R
import com.kwai.theater.framework.base.compact.BaseKSDialogFragment
import com.kwai.theater.framework.core.lifecycle.LifecycleManager

class InformPopupDialog : BaseKSDialogFragment() {

    /**
     * Kept across view recreation, so a recreated view gets the same fragment instance replaced
     * back into the container.
     */
    private var childFragment: BrandGuideTabFragment? = null

    override fun getLayoutId(): Int {
        return if (ThemeUtils.isDarkTheme()) {
            R.layout.inform_popup_layout_dark
        } else {
            R.layout.inform_popup_layout
        }
    }

    private fun onCancelClick(v: View) {
        // moveTaskToBack(true) moves the whole task back whether or not that activity is the task
        // root. The click is reported before the dialog is dismissed.
        LifecycleManager.getInstance().getLastActivity().moveTaskToBack(true)
        reportInformClick()
        dismiss()
    }

    private fun onDismissClick(v: View) {
        dismiss()
    }

    private fun reportInformClick() {
        ConanReporter.reportClick(
            ClickMetaData.obtain()
                .setPageName("TUBE_OUTSIDE_DESKTOP")
                .setElementName("TUBE_INFORM_COMPONENTS_POPUP")
        )
    }

    @RequiresApi(26)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.inform_action_button)?.setOnClickListener {
            onCancelClick(it)
        }
        // Unlike the action button, this lookup is not null-checked, so both layouts must contain
        // inform_close_layout.
        view.findViewById<FrameLayout>(R.id.inform_close_layout).setOnClickListener {
            onDismissClick(it)
        }
        if (childFragment == null) {
            childFragment = BrandGuideTabFragment()
        }

        // commitAllowingStateLoss lets the replace go through even after state has been saved, at
        // the cost of it not being restored.
        childFragmentManager.beginTransaction().replace(
            R.id.inform_fragment_container,
            childFragment!!
        ).commitAllowingStateLoss()

        reportInformShow()
    }

    private fun reportInformShow() {
        ConanReporter.reportShow(
            ShowMetaData.obtain()
                .setPageName("TUBE_OUTSIDE_DESKTOP")
                .setElementName("TUBE_INFORM_COMPONENTS_POPUP")
        )
    }
}
