/*
 * Builds a developer settings screen that reads and writes debug options through KrnDebugStorage
 * and a ReactNativeDevSettings instance. onViewCreated creates the ReactNativeDevSettings first,
 * because the server helpers read and write its debugServer. It then wires the dev-mode switch,
 * the bundle id, component name and server ip/port inputs, and the launch buttons. Text inputs
 * save their values when they lose focus, and the preview button also saves the server and names
 * before launching. onResume refills the server, component and bundle fields from storage, so
 * values changed on other screens appear when the user returns.
 */
package com.kuaishou.krn.debug.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import com.kuaishou.krn.debug.AdvancedDebugSettingsActivity
import com.kuaishou.krn.debug.MultiBundlesDevDebugActivity
import com.kuaishou.krn.debug.R
import com.kuaishou.krn.debug.developer.ReactNativeDevSettings
import com.kuaishou.krn.debug.devtools.KdsDevtoolsManager
import com.kuaishou.krn.debug.itemview.KdsDebugItemButtonView
import com.kuaishou.krn.debug.itemview.KdsDebugItemSwitchView
import com.kuaishou.krn.debug.itemview.KdsDebugItemTextInputView
import com.kuaishou.krn.debug.showShortToast
import com.kuaishou.krn.debug.startRnActivity
import com.kuaishou.krn.jsexecutor.JsExecutorType
import com.kuaishou.krn.storage.KrnDebugStorage

@Keep
class KdsDebugDevSettingsFragment : KdsBaseFragment(R.layout.layout_kds_debug_dev_settings) {

    /**
     * Assigned in onViewCreated. updateDebugServerView and updateServer throw if they run before
     * that, and onResume only works because it comes after view creation in the fragment
     * lifecycle.
     */
    private lateinit var mDevSettings: ReactNativeDevSettings;

    companion object {
        private const val SERVER_HOST_SEPARATOR = ":"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before initDevConfig, because initDebugServer reads mDevSettings to fill the ip
        // and port fields.
        mDevSettings = ReactNativeDevSettings(context!!)
        initDevConfig(view, context!!)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initAdvancedDebugSettings(view: View, context: Context) {
        val mAdvancedDebugSettings = view.findViewById<KdsDebugItemButtonView>(R.id.advanced_debug_settings);
        mAdvancedDebugSettings.setOnClickListener {
            AdvancedDebugSettingsActivity.start(context);
        }
    }

    private fun initDevConfig(view: View, context: Context) {
        // If dev mode is already on when the screen is built, the executor type is forced to
        // V8_JIT, the same as switching it on below.
        val isDevOn = KrnDebugStorage.get().isDevModeEnabled;
        val devModeSwitch = view.findViewById<KdsDebugItemSwitchView>(R.id.dev_mode_enable_switch);
        devModeSwitch.setChecked(isDevOn);
        if (isDevOn) {
            KrnDebugStorage.get().setJsExecutorType(JsExecutorType.V8_JIT);
        }
        // Turning dev mode off clears the saved debug bundle id and component name. Turning it on
        // sets the executor type to V8_JIT.
        devModeSwitch.setOnCheckedChangeListener { _, isChecked ->
            KrnDebugStorage.get().enableDevMode(isChecked);
            if (!isChecked) {
                KrnDebugStorage.get().setDebugBundleId(null);
                KrnDebugStorage.get().setDebugComponentName(null);
            } else {
                KrnDebugStorage.get().setJsExecutorType(JsExecutorType.V8_JIT);
            }
        }
        val multiBundlesDevDebugBtn = view.findViewById<KdsDebugItemButtonView>(R.id.multi_bundles_dev_debug_btn);

        // Opens the multi-bundle screen only while dev mode is enabled in storage. Otherwise it
        // shows a short toast.
        multiBundlesDevDebugBtn.setOnClickListener {
            if (!KrnDebugStorage.get().isDevModeEnabled) {
                context.showShortToast("请打开开发者模式")
            } else {
                MultiBundlesDevDebugActivity.start(context)
            }
        }

        initDebugServer(view)

        val bundleIdEt = view.findViewById<KdsDebugItemTextInputView>(R.id.kds_debug_bundle_id_et)
        // Only a non-blank saved value is written into the field, so an empty or whitespace-only
        // saved id leaves the field as it is.
        if (!KrnDebugStorage.get().debugBundleId.isBlank()) {
            bundleIdEt.setText(KrnDebugStorage.get().debugBundleId);
        }
        // Saves the bundle id exactly as typed when the field loses focus. The preview path below
        // trims it before saving.
        bundleIdEt.setEditTextOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus && bundleIdEt.text != null) {
                KrnDebugStorage.get().setDebugBundleId(bundleIdEt.text)
            }
        }

        val componentNameEt = view.findViewById<KdsDebugItemTextInputView>(R.id.kds_debug_component_name_et);
        if (!KrnDebugStorage.get().debugComponentName.isBlank()) {
            componentNameEt.setText(KrnDebugStorage.get().debugComponentName)
        }

        // Saves the component name untrimmed when the field loses focus.
        componentNameEt.setEditTextOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus && componentNameEt.text != null) {
                KrnDebugStorage.get().setDebugComponentName(componentNameEt.text)
            }
        }

        val preViewComponentBtn = view.findViewById<View>(R.id.preview_component_page_btn);
        preViewComponentBtn.setOnClickListener {
            if (!KrnDebugStorage.get().isDevModeEnabled) {
                context.showShortToast("请打开开发者模式")
            } else {
                // Saves the ip and port first, so the launch uses the server shown in the fields
                // even if neither field lost focus.
                updateServer(
                    view.findViewById(R.id.kds_debug_server_ip),
                    view.findViewById(R.id.kds_debug_server_port)
                )
                // An empty component name stops the launch with a toast. A whitespace-only name
                // passes, because this check uses isNullOrEmpty rather than isNullOrBlank.
                componentNameEt.text.let {
                    if (it.isNullOrEmpty()) {
                        context.showShortToast("componentName不能为空")
                    } else {
                        val componentNameVal = componentNameEt.text ?: ""
                        KrnDebugStorage.get().setDebugComponentName(componentNameVal)
                        bundleIdEt.text.let {
                            // A blank bundle id falls back to "Demo" without being stored
                            val bundleNameVal: String
                            if (it.isNullOrBlank()) {
                                bundleNameVal = "Demo"
                            } else {
                                bundleNameVal = bundleIdEt.text.toString().trim()
                                KrnDebugStorage.get().setDebugBundleId(bundleNameVal)
                            }
                            startRnActivity(
                                context,
                                bundleNameVal,
                                componentNameVal,
                                ""
                            )
                            // Devtools are connected only after the page is started, and only when
                            // the V8 inspector option is enabled.
                            if (KrnDebugStorage.get().isV8InspectorEnabled) {
                                KdsDevtoolsManager.getInstance().connectDevtools(context, null)
                            }
                        }
                    }
                }

            }
        }
        initAdvancedDebugSettings(view, context)
    }

    /**
     * Fills the ip and port fields from the saved server, then saves both whenever either field
     * loses focus.
     */
    private fun initDebugServer(view: View) {
        val editTextIp = view.findViewById<KdsDebugItemTextInputView>(R.id.kds_debug_server_ip);
        val editTextPort = view.findViewById<KdsDebugItemTextInputView>(R.id.kds_debug_server_port);
        updateDebugServerView(editTextIp, editTextPort);
        editTextIp.setEditTextOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                updateServer(editTextIp, editTextPort)
            }
        }
        editTextPort.setEditTextOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                updateServer(editTextIp, editTextPort)
            }
        }
    }

    private fun updateDebugServerView(
        editTextIp: KdsDebugItemTextInputView,
        editTextPort: KdsDebugItemTextInputView
    ) {
        val debugServer = mDevSettings.debugServer
        if (debugServer.isBlank()) {
            return;
        }
        val segmentIndex = debugServer.indexOf(SERVER_HOST_SEPARATOR)
        if (segmentIndex < 0) {
            return
        }
        val ip = debugServer.substring(0, segmentIndex)
        val port = debugServer.substring(segmentIndex + 1)
        editTextIp.setText(ip);
        editTextPort.setText(port);
    }

    private fun updateServer(
        editTextIp: KdsDebugItemTextInputView,
        editTextPort: KdsDebugItemTextInputView
    ) {
        if (editTextIp.text != null && editTextPort.text != null) {
            val ip = editTextIp.text!!
            val port = editTextPort.text
            val server = if (ip.isBlank()) "" else "$ip$SERVER_HOST_SEPARATOR$port"
            mDevSettings.debugServer = server;
            KrnDebugStorage.get().setDebugServer(ip)
        }
    }

    /**
     * view is null when no view exists, and then nothing is refreshed. Otherwise each field is
     * overwritten only when its saved value is non-blank.
     */
    override fun onResume() {
        super.onResume()
        view?.let {
            updateDebugServerView(
                it.findViewById<KdsDebugItemTextInputView>(R.id.kds_debug_server_ip),
                it.findViewById<KdsDebugItemTextInputView>(R.id.kds_debug_server_port)
            );

            val debugComponentName = KrnDebugStorage.get().debugComponentName
            if (!debugComponentName.isBlank()) {
                val componentNameView = it.findViewById<KdsDebugItemTextInputView>(R.id.kds_debug_component_name_et);
                componentNameView?.setText(debugComponentName)
            }
            val debugBundleId = KrnDebugStorage.get().debugBundleId
            if (!debugBundleId.isBlank()) {
                val bundleInfoView = it.findViewById<KdsDebugItemTextInputView>(R.id.kds_debug_bundle_id_et);
                bundleInfoView?.setText(debugBundleId)
            }
        }
    }
}
