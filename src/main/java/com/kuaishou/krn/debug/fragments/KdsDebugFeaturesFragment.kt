/*
 * Builds a debug screen of buttons and switches: a scan entry, a playground launcher, a dialog
 * that opens a typed scheme, and three stored toggles. onViewCreated hands the view and host
 * context to initSettingConfig, which finds each item by id and attaches a listener to it. Each
 * switch is first set from KrnDebugStorage and then writes its new state back on every change, so
 * the stored flag and the switch follow each other. Every method and listener body starts with a
 * PatchProxy call, and when that call returns true the body is skipped.
 */
package com.kuaishou.krn.debug.fragments

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import androidx.annotation.Keep
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.debug.R
import com.kuaishou.krn.debug.itemview.KdsDebugItemButtonView
import com.kuaishou.krn.debug.itemview.KdsDebugItemSwitchView
import com.kuaishou.krn.debug.scan.BarcodeScanActivity
import com.kuaishou.krn.debug.showShortToast
import com.kuaishou.krn.logcat.KrnLog
import com.kuaishou.krn.storage.KrnDebugStorage
import com.kwai.robust.PatchProxy

@Keep
class KdsDebugFeaturesFragment : KdsBaseFragment(R.layout.layout_kds_debug_features) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When the proxy reports it handled the call, everything after it is skipped, including
        // super.onViewCreated and all item setup.
        if (PatchProxy.applyVoidTwoRefs(view, savedInstanceState, this, KdsDebugFeaturesFragment::class.java, "1")) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // The fragment must already be attached here: a null context throws at this point, before
        // any item gets a listener.
        val requireContext = context!!
        initSettingConfig(view, requireContext)
    }

    @SuppressLint("SetTextI18n")
    private fun initSettingConfig(view: View, context: Context) {
        if (PatchProxy.applyVoidTwoRefs(view, context, this, KdsDebugFeaturesFragment::class.java, "2")) {
            return
        }
        val switchScanToPreview =
            view.findViewById<KdsDebugItemButtonView>(R.id.scan_to_preview_component_page_btn)
        // Uses the context passed into initSettingConfig, not the fragment's own, to start
        // BarcodeScanActivity with an explicit intent.
        switchScanToPreview.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.applyVoidOneRefs(v, this, javaClass, "1")) {
                    return
                }
                val intent = Intent(context, BarcodeScanActivity::class.java)
                context.startActivity(intent)
            }
        })
        //打开KRN调试页配置 部分操作
        val openPlaygroundPage = view.findViewById<KdsDebugItemButtonView>(R.id.open_playground_page)
        val commonParams = KrnManager.get().commonParams
        // Only two specific product names keep the playground entry; for any other name the item
        // is hidden with GONE and no click listener is attached.
        if (commonParams.productName != "KUAISHOU" && KrnManager.get().commonParams.productName != "NEBULA") {
            openPlaygroundPage.setVisibility(View.GONE)
        } else {
            openPlaygroundPage.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchProxy.applyVoidOneRefs(v, this, javaClass, "1")) {
                        return
                    }
                    // The fixed URI is sent as an ACTION_VIEW intent with bundleId Playground and
                    // componentName demo, so it only opens if some activity's intent filter
                    // matches it.
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("kwai://krn?bundleId=Playground&componentName=demo")
                        )
                    )
                }
            })
        }

        //scheme跳转
        val schemeButton = view.findViewById<KdsDebugItemButtonView>(R.id.scheme_jump_button)
        schemeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.applyVoidOneRefs(v, this, javaClass, "1")) {
                    return
                }
                // A new EditText is built on every tap, so each dialog starts with an empty field.
                val editText = EditText(context)
                editText.hint = "KRN scheme"
                val alertDialog = AlertDialog.Builder(context)
                    .setTitle("请输入要访问的 KRN Scheme")
                    .setView(editText)
                    .setPositiveButton(
                        "跳转",
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                if (PatchProxy.applyVoidObjectInt(
                                        javaClass,
                                        "1",
                                        this,
                                        dialog,
                                        which
                                    )
                                ) {
                                    return
                                }
                                val text = editText.getText()
                                // Null or empty input only shows a toast and returns, and no jump
                                // is tried.
                                if (text == null || text.isEmpty()) {
                                    showShortToast(context, "请输入uri")
                                    return
                                }
                                try {
                                    // The host's init params get the first chance at the text; if
                                    // handleDebugUriJump returns true the empty branch does
                                    // nothing more, otherwise the text is parsed and opened as an
                                    // ACTION_VIEW intent.
                                    if (KrnManager.get().krnInitParams.handleDebugUriJump(
                                            context,
                                            text.toString()
                                        )
                                    ) {
                                    } else {
                                        val intent =
                                            Intent(Intent.ACTION_VIEW, Uri.parse(text.toString()))
                                        context.startActivity(intent)
                                    }
                                } catch (e: Exception) {
                                    // Any exception from either path, for example when no activity
                                    // resolves the URI, becomes a toast plus a warning log instead
                                    // of escaping the click handler.
                                    showShortToast(context, "通过scheme跳转失败, 请确认 scheme 是否正确，详细信息请查看日志")
                                    KrnLog.w("通过scheme跳转失败", e)
                                }
                            }
                        })
                    .setNegativeButton("取消", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            if (PatchProxy.applyVoidObjectInt(
                                    javaClass,
                                    "1",
                                    this,
                                    dialog,
                                    which
                                )
                            ) {
                                return
                            }
                            // Closes the dialog without reading or using the typed text.
                            dialog!!.dismiss() //取消
                        }
                    }).create()
                alertDialog.show()
            }
        })
        val preRequestSwitchView =
            view.findViewById<KdsDebugItemSwitchView>(R.id.krn_prerequest_switch)
        // The stored value is applied before the listener is attached, so this initial setChecked
        // is not written back through enablePrerequest.
        preRequestSwitchView.setChecked(KrnDebugStorage.get().isPrerequestEnabled())
        preRequestSwitchView.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {

                if (PatchProxy.applyVoidObjectBoolean(
                        javaClass,
                        "1",
                        this,
                        buttonView,
                        isChecked
                    )
                ) {
                    return
                }
                // Each toggle is saved right away, with no confirmation or batching.
                KrnDebugStorage.get().enablePrerequest(isChecked)
            }
        })
        val klinkProxySwitchView =
            view.findViewById<KdsDebugItemSwitchView>(R.id.kds_klink_proxy_switch)
        // Same pattern as the prerequest switch: read the stored flag first, then persist every
        // later change.
        klinkProxySwitchView.setChecked(KrnDebugStorage.get().isKlinkProxyEnabled())
        klinkProxySwitchView.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (PatchProxy.applyVoidObjectBoolean(
                        javaClass,
                        "1",
                        this,
                        buttonView,
                        isChecked
                    )
                ) {
                    return
                }
                KrnDebugStorage.get().enableKlinkProxy(isChecked)
            }
        })
        //KRN 快照
        val l9Switch = view.findViewById<KdsDebugItemSwitchView>(R.id.rn_snapshot_view)
        // Starts the snapshot switch from the stored flag before any listener exists.
        l9Switch.setChecked(KrnDebugStorage.get().isSnapshotEnabled())
        l9Switch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (PatchProxy.applyVoidObjectBoolean(
                        javaClass,
                        "1",
                        this,
                        buttonView,
                        isChecked
                    )
                ) {
                    return
                }
                // Persists the snapshot flag on every change of the switch.
                KrnDebugStorage.get().enableSnapshot(isChecked)
            }
        })
    }
}
