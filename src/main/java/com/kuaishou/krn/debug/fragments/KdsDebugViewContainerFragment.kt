/*
 * Builds a debug screen of three switch rows, each mirroring one boolean flag in KrnDebugStorage:
 * load-error tips, the forced low-version compatibility tip, and the offline JS red-box dialog.
 * When the view is created, each row is first set from the stored value and only then given a
 * listener that writes later toggles back to storage. The rows are KdsDebugItemSwitchView
 * instances, so every user toggle also sends a report before the storage write runs.
 */
package com.kuaishou.krn.debug.fragments

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.annotation.Keep
import com.kuaishou.krn.debug.R
import com.kuaishou.krn.debug.itemview.KdsDebugItemSwitchView
import com.kuaishou.krn.storage.KrnDebugStorage
import com.kwai.robust.PatchProxy

@Keep
class KdsDebugViewContainerFragment : KdsBaseFragment(R.layout.layout_krn_debug_view_container) {
    /**
     * Each switch is set from storage before its listener is attached, so that first setChecked
     * neither writes the value back nor sends a report.
     */
    private fun initViewContainerConfig(root: View) {
        // PatchProxy calls return true when the call has been handled elsewhere; in that case the
        // body is skipped entirely.
        if (PatchProxy.applyVoidOneRefs(root, this, KdsDebugViewContainerFragment::class.java, "2")) return
        val enableLoadErrorTipSwitch = root.findViewById<KdsDebugItemSwitchView>(R.id.enable_load_error_tip_switch)
        enableLoadErrorTipSwitch.setChecked(KrnDebugStorage.get().isLoadErrorTipEnabled)
        // The listener passes isChecked straight to storage, so the stored flag always holds the
        // switch's latest position.
        enableLoadErrorTipSwitch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (PatchProxy.applyVoidObjectBoolean(this.javaClass, "1", this, buttonView, isChecked)) return
                KrnDebugStorage.get().enableLoadErrorTip(isChecked)
            }
        })

        // Same seed-then-listen order as above; this row is wired to the low-version compatibility
        // flag.
        val enableForceCompatReleaseLoadErrorTipSwitch = root.findViewById<KdsDebugItemSwitchView>(R.id.enable_force_release_load_error_tip_switch)
        enableForceCompatReleaseLoadErrorTipSwitch.setChecked(KrnDebugStorage.get().isForceLowVersionCompatTipEnabled)
        enableForceCompatReleaseLoadErrorTipSwitch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (PatchProxy.applyVoidObjectBoolean(this.javaClass, "1", this, buttonView, isChecked)) return
                KrnDebugStorage.get().enableForceLowVersionCompatTip(isChecked)
            }
        })

        // This row reads and writes the offline JS red-box dialog flag.
        val openOfflineRedBoxSwitch = root.findViewById<KdsDebugItemSwitchView>(R.id.open_offline_red_box_switch)
        openOfflineRedBoxSwitch.setChecked(KrnDebugStorage.get().isOfflineJsRedBoxDialogEnabled)
        openOfflineRedBoxSwitch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (PatchProxy.applyVoidObjectBoolean(this.javaClass, "1", this, buttonView, isChecked)) return
                KrnDebugStorage.get().enableOfflineJsRedBoxDialog(isChecked)
            }
        })
    }

    /**
     * The super call runs first, then the switches are wired; the root view comes from the layout
     * passed to the base constructor.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.applyVoidTwoRefs(view, savedInstanceState, this, KdsDebugViewContainerFragment::class.java, "1")) return
        super.onViewCreated(view, savedInstanceState)
        initViewContainerConfig(view)
    }
}
