/*
 * Builds a debug settings screen from a fixed layout. Once the view exists, onViewCreated passes
 * it and the attached context to initSettingConfig, which wires up every control. One button opens
 * the QR scanning activity, and another opens a dialog that sends a typed KRN scheme to the host
 * plugin data service. The playground entry is hidden. Three switches mirror the prerequest, klink
 * proxy and snapshot flags in KrnDebugStorage: each reads the stored value on setup and writes it
 * back on every toggle.
 */
package com.kwai.theater.api.component.krn.debug

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.kuaishou.krn.debug.R
import com.kuaishou.krn.debug.fragments.KdsBaseFragment
import com.kuaishou.krn.debug.itemview.KdsDebugItemButtonView
import com.kuaishou.krn.debug.itemview.KdsDebugItemSwitchView
import com.kuaishou.krn.debug.showShortToast
import com.kuaishou.krn.logcat.KrnLog
import com.kuaishou.krn.storage.KrnDebugStorage
import com.kwai.theater.api.develop.DevelopQRCodeActivity
import com.kwai.theater.api.service.HostServerProvider

class KdsDebugFeaturesFragment : KdsBaseFragment(R.layout.layout_kds_debug_features) {

    @SuppressLint("SetTextI18n")
    private fun initSettingConfig(containerView: View, ctx: Context) {
        containerView.findViewById<KdsDebugItemButtonView>(R.id.scan_to_preview_component_page_btn).setOnClickListener {
            ctx.startActivity(Intent(ctx, DevelopQRCodeActivity::class.java))
        }
        containerView.findViewById<View>(R.id.open_playground_page).apply {
            // The cast only checks the view type, and it throws ClassCastException if the layout
            // puts another kind of view under this id.
            this as KdsDebugItemButtonView
            visibility = View.GONE
        }
        containerView.findViewById<View>(R.id.scheme_jump_button).apply {
            this as KdsDebugItemButtonView
            setOnClickListener {
                // A new EditText and dialog are built on each click, so earlier input is never
                // carried over.
                val editTextRef = EditText(ctx).apply { setHint("KRN scheme") }
                val dialog = AlertDialog.Builder(ctx)
                    .setTitle("请输入要访问的 KRN Scheme")
                    .setView(editTextRef)
                    .setPositiveButton("跳转") { _, _ ->
                        editTextRef.text.let {
                            // Empty input shows a toast and leaves the lambda without jumping; the
                            // dialog still closes, because builder buttons dismiss it after the
                            // click.
                            if (it.isNullOrEmpty()) {
                                ctx.showShortToast("请输入uri")
                                return@setPositiveButton
                            }
                            // Any Exception from the host call is caught, shown as a toast and
                            // logged as a warning, so a bad scheme does not crash the debug
                            // screen.
                            try {
                                HostServerProvider.getPluginDataService().handleZxingResult(it.toString())
                            } catch (e: Exception) {
                                ctx.showShortToast("通过scheme跳转失败, 请确认 scheme 是否正确，详细信息请查看日志")
                                KrnLog.w("通过scheme跳转失败", e)
                            }
                        }
                    }
                    .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                    .create()
                dialog.show()
            }
        }
        (containerView.findViewById<View>(R.id.krn_prerequest_switch) as KdsDebugItemSwitchView).apply {
            // The stored state is applied before the listener is attached, so this first
            // setChecked does not write the value back to storage.
            setChecked(KrnDebugStorage.get().isPrerequestEnabled)
            setOnCheckedChangeListener { _, value -> KrnDebugStorage.get().enablePrerequest(value) }
        }
        (containerView.findViewById<View>(R.id.kds_klink_proxy_switch) as KdsDebugItemSwitchView).apply {
            setChecked(KrnDebugStorage.get().isKlinkProxyEnabled)
            setOnCheckedChangeListener { _, value -> KrnDebugStorage.get().enableKlinkProxy(value) }
        }
        (containerView.findViewById<View>(R.id.rn_snapshot_view) as KdsDebugItemSwitchView).apply {
            setChecked(KrnDebugStorage.get().isSnapshotEnabled)
            setOnCheckedChangeListener { _, value ->
                KrnDebugStorage.get().enableSnapshot(value)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireContext().let { ctx ->
            initSettingConfig(view, ctx)
        }
    }
}
