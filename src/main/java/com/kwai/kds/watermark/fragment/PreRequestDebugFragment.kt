/*
 * Builds a debug page that shows the pre-request log from KrnDebugPreRequestInfoManager and lets
 * the user copy it and toggle three flags kept in KrnDebugStorage. onViewCreated fills the log
 * text once and wires each control. Each switch is set from its stored flag first and given its
 * listener second. Every listener writes its flag back through KrnDebugStorage and shows a toast.
 * The listeners hold the page's root view only to reach a Context.
 */
package com.kwai.kds.watermark.fragment

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.kuaishou.krn.debug.copy
import com.kuaishou.krn.debug.fragments.KdsDebugPageFragment
import com.kuaishou.krn.debug.itemview.KdsDebugItemButtonView
import com.kuaishou.krn.debug.itemview.KdsDebugItemSwitchView
import com.kuaishou.krn.debug.showLongToast
import com.kuaishou.krn.storage.KrnDebugStorage
import com.kwai.kds.watermark.IdRes
import com.kwai.kds.watermark.KrnDebugPreRequestInfoManager
import com.kwai.kds.watermark.LayoutRes
import com.kwai.kds.watermark.StringRes2

class PreRequestDebugFragment : KdsDebugPageFragment(LayoutRes.pre_request_debug_page) {
    /**
     * Null until onViewCreated finds it. It is filled once there and never refreshed, so the page
     * shows the log as it was when the view was created.
     */
    var logView: TextView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        logView = view.findViewById<TextView>(IdRes.pre_request_log_text)
        // When the manager has no log (null), the text view keeps whatever text the layout gives
        // it.
        KrnDebugPreRequestInfoManager.getLogString()?.let {
            logView?.text = it
        }

        // ==== copy ====
        view.findViewById<KdsDebugItemButtonView>(IdRes.copy_log_button)
            .setOnClickListener(CopyLogClickListener(view))

        // ==== networkOpt Window debug Switch ====
        view.findViewById<KdsDebugItemSwitchView>(IdRes.network_opt_debug_window_switch).apply {
            // The state is applied before the listener is attached, so setting the initial
            // position does not write the flag back or show the toast.
            val isChecked = KrnDebugStorage.get().isKrnNetworkOptDebugWindowEnabled
            this.setChecked(isChecked)
            this.setOnCheckedChangeListener(NetworkOptWindowSwitchListener(view))
        }

        // ==== showNetworkOptimizerNoHitToast Debug Switch ====
        view.findViewById<KdsDebugItemSwitchView>(IdRes.network_opt_nohit_toast_switch).apply {
            val isChecked = KrnDebugStorage.get().isShowNetworkOptimizerNoHitToastEnabled
            this.setChecked(isChecked)
            this.setOnCheckedChangeListener(NoHitToastSwitchListener(view))
        }

        // ==== enableShowFmpToastEnabled Debug Switch ====
        view.findViewById<KdsDebugItemSwitchView>(IdRes.open_fmp_toast_switch).apply {
            val isChecked = KrnDebugStorage.get().isShowFmpToastEnabled
            this.setChecked(isChecked)
            this.setOnCheckedChangeListener(FmpToastSwitchListener(view))
        }
    }

    /**
     * The page title comes from a string resource rather than a literal.
     */
    override fun registerPageName(): String = getString(StringRes2.krn_watermark_pre_request_dev)

    /**
     * Reads the log again at click time instead of copying logView's text, so the copied log can
     * be newer than what the page shows.
     */
    class CopyLogClickListener(private val view: View) : View.OnClickListener {
        override fun onClick(v: View?) {
            val log = KrnDebugPreRequestInfoManager.getLogString()
            copy(view.context, log.toString())
        }
    }
    class NetworkOptWindowSwitchListener(private val view: View) :
        CompoundButton.OnCheckedChangeListener {
        /**
         * buttonView is ignored; only isChecked decides the stored value. The toast says the
         * change applies the next time an RN page is entered.
         */
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            KrnDebugStorage.get().enableKrnNetworkOptDebugWindow(isChecked)
            showLongToast(view.context, "下次进入 RN 页面生效")
        }
    }

    class NoHitToastSwitchListener(private val view: View) :
        CompoundButton.OnCheckedChangeListener {
        /**
         * Same pattern as the network window switch, storing the no-hit toast flag instead.
         */
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            KrnDebugStorage.get().enableShowNetworkOptimizerNoHitToast(isChecked)
            showLongToast(view.context, "下次进入 RN 页面生效")
        }
    }

    class FmpToastSwitchListener(private val view: View) :
        CompoundButton.OnCheckedChangeListener {
        /**
         * Same pattern again, storing the FMP toast flag.
         */
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            KrnDebugStorage.get().enableShowFmpToastEnabled(isChecked)
            showLongToast(view.context, "下次进入 RN 页面生效")
        }
    }
}
