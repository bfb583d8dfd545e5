package com.kwai.theater.api.component.krn.debug

import android.content.Context
import android.os.Bundle
import android.view.View
import com.kuaishou.krn.debug.AdvancedDebugSettingsActivity
import com.kuaishou.krn.debug.MultiBundlesDevDebugActivity
import com.kuaishou.krn.debug.R
import com.kuaishou.krn.debug.developer.ReactNativeDevSettings
import com.kuaishou.krn.debug.devtools.KdsDevtoolsManager
import com.kuaishou.krn.debug.fragments.KdsBaseFragment
import com.kuaishou.krn.debug.itemview.KdsDebugItemButtonView
import com.kuaishou.krn.debug.itemview.KdsDebugItemSwitchView
import com.kuaishou.krn.debug.itemview.KdsDebugItemTextInputView
import com.kuaishou.krn.debug.showShortToast
import com.kuaishou.krn.jsexecutor.JsExecutorType
import com.kuaishou.krn.storage.KrnDebugStorage
import com.kwai.theater.api.service.HostServerProvider

class KdsDebugDevSettingsFragment : KdsBaseFragment(R.layout.layout_kds_debug_dev_settings) {

    /**
     * Assigned in onViewCreated. updateDebugServerView, updateServer and startRnActivity read it,
     * so they must not run before the view is created.
     */
    private lateinit var mDevSettings: ReactNativeDevSettings

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        // Must come before initDevConfig, because initDebugServer reads mDevSettings.debugServer
        // at once.
        mDevSettings = ReactNativeDevSettings(context)
        initDevConfig(view, requireContext())
    }

    private fun initAdvancedDebugSettings(view: View, context: Context) {
        val btn: KdsDebugItemButtonView = view.findViewById(R.id.advanced_debug_settings)
        btn.setOnClickListener {
            AdvancedDebugSettingsActivity.start(context)
        }
    }

    /**
     * Both fields start from the stored server string. Focus loss on either field saves the pair,
     * so editing only the port still rewrites the whole "ip:port" value.
     */
    private fun initDebugServer(view: View) {
        val serverIpTv: KdsDebugItemTextInputView = view.findViewById(R.id.kds_debug_server_ip)
        val serverPortTv: KdsDebugItemTextInputView = view.findViewById(R.id.kds_debug_server_port)
        updateDebugServerView(serverIpTv, serverPortTv)
        serverIpTv.setEditTextOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                updateServer(serverIpTv, serverPortTv)
            }
        }
        serverPortTv.setEditTextOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                updateServer(serverIpTv, serverPortTv)
            }
        }
    }

    private fun initDevConfig(view: View, context: Context) {
        val isDevModeEnable: Boolean = KrnDebugStorage.get().isDevModeEnabled
        val devModeEnableSwitch: KdsDebugItemSwitchView =
            view.findViewById(R.id.dev_mode_enable_switch)
        devModeEnableSwitch.setChecked(isDevModeEnable)
        // If dev mode is already on when the view opens, the executor type is forced to V8_JIT
        // again each time.
        if (isDevModeEnable) {
            KrnDebugStorage.get().setJsExecutorType(JsExecutorType.V8_JIT)
        }
        // Turning the switch off clears the stored bundle id and component name. Turning it on
        // sets V8_JIT.
        devModeEnableSwitch.setOnCheckedChangeListener { _, isChecked ->
            KrnDebugStorage.get().enableDevMode(isChecked)
            if (!isChecked) {
                KrnDebugStorage.get().setDebugBundleId(null)
                KrnDebugStorage.get().setDebugComponentName(null)
            } else {
                KrnDebugStorage.get().setJsExecutorType(JsExecutorType.V8_JIT)
            }
        }
        val multiBundleDevBtn: KdsDebugItemButtonView =
            view.findViewById(R.id.multi_bundles_dev_debug_btn)
        multiBundleDevBtn.setOnClickListener {
            if (KrnDebugStorage.get().isDevModeEnabled) {
                MultiBundlesDevDebugActivity.start(context)
            } else {
                context.showShortToast("请打开开发者模式")
            }
        }
        initDebugServer(view)
        val bundleIdEt: KdsDebugItemTextInputView =
            view.findViewById(R.id.kds_debug_bundle_id_et)
        // A stored value is shown only if it is non-blank; otherwise the field keeps its layout
        // text.
        if (!KrnDebugStorage.get().debugBundleId.isNullOrBlank()) {
            bundleIdEt.setText(KrnDebugStorage.get().debugBundleId)
        }
        // Saves the text untrimmed, while the preview button trims it before saving.
        bundleIdEt.setEditTextOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && bundleIdEt.text != null) {
                KrnDebugStorage.get().setDebugBundleId(bundleIdEt.text)
            }
        }
        val componentNameEt: KdsDebugItemTextInputView =
            view.findViewById(R.id.kds_debug_component_name_et)
        if (!KrnDebugStorage.get().debugComponentName.isNullOrBlank()) {
            componentNameEt.setText(KrnDebugStorage.get().debugComponentName)
        }
        componentNameEt.setEditTextOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && componentNameEt.text != null) {
                KrnDebugStorage.get().setDebugComponentName(componentNameEt.text)
            }
        }
        val previewBtn: View = view.findViewById(R.id.preview_component_page_btn)
        previewBtn.setOnClickListener {

            // The steps run in this order: dev-mode check, save the server from the current
            // fields, require a component name, launch, then connect devtools if the V8 inspector
            // is on.
            if (!KrnDebugStorage.get().isDevModeEnabled) {
                context.showShortToast("请打开开发者模式")
                return@setOnClickListener
            }
            // Saving the server here covers an edit whose field still has focus, since its focus
            // listener has not fired yet.
            val serverIpTv: KdsDebugItemTextInputView = view.findViewById(R.id.kds_debug_server_ip)
            val serverPortTv: KdsDebugItemTextInputView =
                view.findViewById(R.id.kds_debug_server_port)
            updateServer(serverIpTv, serverPortTv)
            // Uses isNullOrEmpty, so a whitespace-only name passes, unlike the blank check on the
            // bundle id.
            if (componentNameEt.text.isNullOrEmpty()) {
                context.showShortToast("componentName不能为空")
                return@setOnClickListener
            }
            val componentName: String = componentNameEt.text?.toString() ?: ""
            KrnDebugStorage.get().setDebugComponentName(componentName)
            // A blank bundle id falls back to "Demo" and is not stored, so the previously stored
            // id remains.
            val bundleId: String = if (bundleIdEt.text.isNullOrBlank()) {
                "Demo"
            } else {
                val trimmedBundleId = bundleIdEt.text.toString().trim()
                KrnDebugStorage.get().setDebugBundleId(trimmedBundleId)
                trimmedBundleId
            }
            startRnActivity(context, bundleId, componentName, "")
            if (KrnDebugStorage.get().isV8InspectorEnabled()) {
                KdsDevtoolsManager.getInstance().connectDevtools(context, null)
            }
        }
        initAdvancedDebugSettings(view, context)
    }

    private fun startRnActivity(
        context: Context,
        bundleId: String,
        componentName: String,
        title: String,
    ) {
        val uriStr: String = "xifan://krn?bundleId=" +
                bundleId +
                "&componentName=" +
                componentName +
                "&title=" +
                title +
                "&themeStyle=1" +
                "&debugServer=" + mDevSettings.debugServer
        HostServerProvider.getPluginDataService()
            .handleZxingResult(uriStr)
    }

    private fun updateDebugServerView(
        ipTextView: KdsDebugItemTextInputView,
        portTextView: KdsDebugItemTextInputView,
    ) {
        val debugServer = mDevSettings.debugServer
        if (!debugServer.isNullOrBlank()) {
            val index = debugServer.indexOf(SERVER_HOST_SEPARATOR)
            if (index >= 0) {
                val ipAddr = debugServer.substring(0, index)
                val port = debugServer.substring(index + 1)
                ipTextView.setText(ipAddr)
                portTextView.setText(port)
            }
        }
    }

    private fun updateServer(
        ipTextView: KdsDebugItemTextInputView,
        portTextView: KdsDebugItemTextInputView,
    ) {
        val ipAddr = ipTextView.text
        val port = portTextView.text
        if (ipAddr != null && port != null) {
            val finalServer = if (ipAddr.isBlank()) "" else ipAddr + SERVER_HOST_SEPARATOR + port
            mDevSettings.debugServer = finalServer
            KrnDebugStorage.get().setDebugServer(ipAddr)
        }
    }

    override fun onResume() {
        super.onResume()
        // Skipped when the view is gone. Otherwise the fields are refreshed so values stored while
        // the fragment was paused show up again.
        getView()?.let { view ->
            // 加载调试服务器的配置
            val serverIpTv: KdsDebugItemTextInputView = view.findViewById(R.id.kds_debug_server_ip)
            val serverPortTv: KdsDebugItemTextInputView =
                view.findViewById(R.id.kds_debug_server_port)
            updateDebugServerView(serverIpTv, serverPortTv)

            // 加载最后一次打开的组件信息
            val debugComponentName = KrnDebugStorage.get().debugComponentName
            if (!debugComponentName.isNullOrBlank()) {
                view.findViewById<KdsDebugItemTextInputView>(R.id.kds_debug_component_name_et)
                    ?.setText(debugComponentName)
            }
            val debugBundleId = KrnDebugStorage.get().debugBundleId
            if (!debugBundleId.isNullOrBlank()) {
                view.findViewById<KdsDebugItemTextInputView>(R.id.kds_debug_bundle_id_et)
                    ?.setText(debugBundleId)
            }
        }
    }

    companion object {
        /**
         * Joins the IP and port in updateServer and splits them in updateDebugServerView.
         */
        private const val SERVER_HOST_SEPARATOR = ":"
    }
}
