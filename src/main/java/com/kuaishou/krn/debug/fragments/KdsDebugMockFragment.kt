/*
 * Builds a debug page of fault-injection toggles and pressure simulations for bundle loading. Each
 * of the five switches is first set from its current KrnDebugStorage flag, and every later change
 * writes back through the matching enable method, so the screen reflects the stored state on each
 * open. Two buttons simulate resource pressure. One sends a critical trim-memory callback to the
 * application. The other trims the KRN cache and, five seconds later, re-reads and shows the new
 * size. onViewCreated runs the base setup before initMockConfig, which needs a non-null context.
 */
package com.kuaishou.krn.debug.fragments

import android.content.ComponentCallbacks2
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import androidx.annotation.Keep
import com.kuaishou.krn.KrnStorageManager
import com.kuaishou.krn.debug.R
import com.kuaishou.krn.debug.itemview.KdsDebugItemButtonView
import com.kuaishou.krn.debug.itemview.KdsDebugItemSwitchView
import com.kuaishou.krn.storage.KrnDebugStorage
import com.kwai.robust.PatchProxy
import com.velbeno.utility.Utils

@Keep
class KdsDebugMockFragment : KdsBaseFragment(R.layout.layoutt_kds_debug_mock) {

    private fun initMockConfig(view: View, context: Context) {
        // If PatchProxy reports the call as handled, the method returns and none of the switches
        // or buttons get wired.
        if (PatchProxy.applyVoidTwoRefs(view, context, this, KdsDebugMockFragment::class.java, "2")) {
            return
        }
        val bundleLoadFailSwitch = view.findViewById<KdsDebugItemSwitchView>(R.id.bundle_load_fail_mock_switch)
        // The checked state is set before the listener is attached, so this initial sync cannot
        // reach the listener below and write the same value back.
        bundleLoadFailSwitch.setChecked(KrnDebugStorage.get().isBundleLoadFailMockEnabled)
        bundleLoadFailSwitch.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (PatchProxy.applyVoidObjectBoolean(javaClass, "1", this, buttonView, isChecked)) {
                    return
                }
                // isChecked is passed straight through, so switching off clears the flag as well
                // as setting it; the four switches below follow the same pattern.
                KrnDebugStorage.get().enableBundleLoadFailMock(isChecked)
            }
        })

        val bundleOomSwitch = view.findViewById<KdsDebugItemSwitchView>(R.id.bundle_oom_mock_switch)
        bundleOomSwitch.setChecked(KrnDebugStorage.get().isBundleOOMMockEnabled)
        bundleOomSwitch.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (PatchProxy.applyVoidObjectBoolean(javaClass, "1", this, buttonView, isChecked)) {
                    return
                }
                KrnDebugStorage.get().enableBundleOOMMock(isChecked)
            }
        })

        val bundleJavaCrashSwitch = view.findViewById<KdsDebugItemSwitchView>(R.id.bundle_java_crash_mock_switch)
        bundleJavaCrashSwitch.setChecked(KrnDebugStorage.get().isBundleJavaCrashMockEnabled)
        bundleJavaCrashSwitch.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (PatchProxy.applyVoidObjectBoolean(javaClass, "1", this, buttonView, isChecked)) {
                    return
                }
                KrnDebugStorage.get().enableBundleJavaCrashMock(isChecked)
            }
        })

        val bundleNativeCrashSwitch = view.findViewById<KdsDebugItemSwitchView>(R.id.bundle_native_crash_mock_switch)
        bundleNativeCrashSwitch.setChecked(KrnDebugStorage.get().isBundleNativeCrashMockEnabled)
        bundleNativeCrashSwitch.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (PatchProxy.applyVoidObjectBoolean(javaClass, "1", this, buttonView, isChecked)) {
                    return
                }
                KrnDebugStorage.get().enableBundleNativeCrashMock(isChecked)
            }
        })

        val bundleAnrSwitch = view.findViewById<KdsDebugItemSwitchView>(R.id.bundle_anr_mock_switch)
        bundleAnrSwitch.setChecked(KrnDebugStorage.get().isBundleAnrMockEnabled())
        bundleAnrSwitch.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (PatchProxy.applyVoidObjectBoolean(javaClass, "1", this, buttonView, isChecked)) {
                    return
                }
                KrnDebugStorage.get().enableBundleAnrMock(isChecked)
            }
        })

        // Only the listener is needed for this button, so the view is not kept in a local.
        view.findViewById<KdsDebugItemButtonView>(R.id.mock_on_low_memory)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchProxy.applyVoidOneRefs(v, this, javaClass, "1")) {
                        return
                    }
                    mockOnLowMemory()
                }
            })

        val mockOnLowDiskStorage = view.findViewById<KdsDebugItemButtonView>(R.id.kds_mock_disk_on_low_storage)
        // The label embeds the cache size read at setup time. The same format is reused after
        // cleaning, so both texts stay comparable.
        mockOnLowDiskStorage.setText(context.getString(R.string.mock_disk_on_low_storage,",当前磁盘大小:${KrnStorageManager.getCacheSize()}"))
        mockOnLowDiskStorage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.applyVoidOneRefs(v, this, javaClass, "1")) {
                    return
                }
                // The toast below names 1.5 as the target, matching the first argument here; if
                // that argument changes, the toast text must change with it.
                KrnStorageManager.cleanCache(1.5, 2.0)
                Toast.makeText(context, "正在清理到1.5M...", Toast.LENGTH_LONG).show()
                // The size is re-read only after a 5000 ms delay, so the toast and label show the
                // state at that moment, not immediately after cleanCache returns.
                Utils.runOnUiThreadDelay(object : Runnable {
                    override fun run() {
                        if (PatchProxy.applyVoid(this, javaClass, "1")) {
                            return
                        }
                        val cacheSize: Long = KrnStorageManager.getCacheSize()
                        Toast.makeText(context, "清理后大小 $cacheSize", Toast.LENGTH_LONG).show()
                        // mockOnLowDiskStorage and context are captured from initMockConfig, so
                        // this update targets the same button instance that started the cleanup.
                        mockOnLowDiskStorage.setText( context.getString(R.string.mock_disk_on_low_storage,",当前磁盘大小:${cacheSize}"))

                    }

                }, 5000)
            }
        })

    }

    private fun mockOnLowMemory() {
        if (PatchProxy.applyVoid(this, KdsDebugMockFragment::class.java, "3")) {
            return
        }
        // Application.onTrimMemory forwards the level to the registered component callbacks, so
        // listeners elsewhere in the app react as if the system had signalled critical memory.
        // requireActivity throws if the fragment is detached.
        requireActivity().application.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.applyVoidTwoRefs(view, savedInstanceState, this, KdsDebugMockFragment::class.java, "1")) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        val context = getContext()
        // The context is only used to build labels and toasts; the !! throws if the fragment has
        // no context at this point.
        initMockConfig(view, context!!)
    }
}
