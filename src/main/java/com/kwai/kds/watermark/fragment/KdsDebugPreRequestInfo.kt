/*
 * A debug page that shows the pre-request log held by KrnDebugPreRequestInfoManager, with a button
 * that copies the log and three switches backed by KrnDebugStorage. Each switch starts from its
 * stored flag, and a later toggle writes the new value back and shows a toast.
 */
package com.kwai.kds.watermark.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.kuaishou.krn.debug.copy
import com.kuaishou.krn.debug.fragments.KdsDebugPageFragment
import com.kuaishou.krn.debug.itemview.KdsDebugItemButtonView
import com.kuaishou.krn.debug.itemview.KdsDebugItemSwitchView
import com.kuaishou.krn.debug.showLongToast
import com.kuaishou.krn.storage.KrnDebugStorage
import com.kwai.kds.watermark.KrnDebugPreRequestInfoManager
import com.kwai.kds.watermark.R

class KdsDebugPreRequestInfo : KdsDebugPageFragment(R.layout.krn_debug_prerequest_info_list) {
    private var mLogTextView: TextView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mLogTextView = view.findViewById(R.id.network_request_log)
        // When the manager returns no log, the text view keeps the text its layout gives it.
        KrnDebugPreRequestInfoManager.getLogString()?.let {
            mLogTextView?.text = it
        }

        view.findViewById<KdsDebugItemButtonView>(R.id.krn_network_opt_info_copy_button).setOnClickListener {
            // The log is read again at click time, so the copy has the current log rather than the
            // one shown at creation.
            val logString = KrnDebugPreRequestInfoManager.getLogString()
            // A null log is copied as the text "null", because toString() on a null Kotlin
            // reference returns that.
            view.context.copy(logString.toString())
        }

        view.findViewById<KdsDebugItemSwitchView>(R.id.krn_network_opt_debug_window_switch).apply {
            // The stored flag is set before the listener is attached, so loading it does not write
            // it back or show the toast.
            isChecked = KrnDebugStorage.get().isKrnNetworkOptDebugWindowEnabled
            setOnCheckedChangeListener { _, isChecked ->
                KrnDebugStorage.get().enableKrnNetworkOptDebugWindow(isChecked)
                // The toast says the change takes effect the next time an RN page is entered.
                view.context.showLongToast("下次进入 RN 页面生效")
            }

        }

        view.findViewById<KdsDebugItemSwitchView>(R.id.krn_network_opt_nohit_toast_switch).apply {
            isChecked = KrnDebugStorage.get().isShowNetworkOptimizerNoHitToastEnabled
            setOnCheckedChangeListener { _, isChecked ->
                KrnDebugStorage.get().enableShowNetworkOptimizerNoHitToast(isChecked)
                view.context.showLongToast("下次进入 RN 页面生效")
            }
        }
        view.findViewById<KdsDebugItemSwitchView>(R.id.open_fmp_toast_switch).apply {
            isChecked = KrnDebugStorage.get().isShowFmpToastEnabled
            setOnCheckedChangeListener { _, isChecked ->
                KrnDebugStorage.get().enableShowFmpToastEnabled(isChecked)
                view.context.showLongToast("下次进入 RN 页面生效")
            }
        }
    }

    /**
     * The page name is read from a string resource each time it is requested.
     */
    override fun registerPageName(): String = getString(R.string.krn_watermark_pre_request_dev)

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
