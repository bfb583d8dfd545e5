/*
 * Builds a debug settings screen whose switches and text fields mirror values held in
 * KrnDebugStorage, and which can capture logcat output into a file. onViewCreated calls initViews,
 * which sets up each group of controls once from the stored values. After that, listeners write
 * changes back to storage, and the break-on-start switch also updates KdsDevtoolsManager. The log
 * capture state (running RealTimeProcess, open writer, file and last status text) lives in the
 * companion object, so it outlives any single fragment view and is shown again when a new view is
 * bound. On pause, a source map request is sent if the debug release bundle settings are complete.
 */
package com.kuaishou.krn.debug.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView

import androidx.annotation.Keep
import androidx.core.content.ContextCompat

import com.kuaishou.kds.devtools.utils.RealTimeProcess
import com.kuaishou.krn.debug.R
import com.kuaishou.krn.debug.devtools.KdsDevtoolsManager
import com.kuaishou.krn.load.DebuggableReleaseBundleTools
import com.kuaishou.krn.logcat.KrnLog
import com.kuaishou.krn.storage.KrnDebugStorage
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.velbeno.utility.Utils

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter

import kotlin.jvm.JvmStatic

/**
 * Every method first calls PatchProxy. When that call returns something other than the
 * PatchProxyResult class marker, or true for void methods, the method uses that outcome and skips
 * its own body.
 */
@Keep
class KdsDebugAdvancedSettingsFragment : KdsBaseFragment(R.layout.fragment_kds_debug_advanced_settings) {
    /**
     * Set in initLogWriteView and read by updateResult. While it is null, updateResult only stores
     * the text in the companion object.
     */
    private var mLogToFileResultView: TextView? = null

    // Writes the logcat output into devtools/krn.log under the base directory.
    private fun createListener(context: Context): RealTimeProcess.RealtimeProcessListener {
        val patchProxyResult = PatchProxy.applyOneRefs(context, this, KdsDebugAdvancedSettingsFragment::class.java, "11")
        if (patchProxyResult != PatchProxyResult::class.java) {
            return patchProxyResult as RealTimeProcess.RealtimeProcessListener
        }
        // The listener holds this fragment, so its status updates go to the result view of the
        // fragment that started the capture. It reaches the UI only through updateResult and
        // toastMessage, which both post through Utils.runOnUiThread.
        return object : RealTimeProcess.RealtimeProcessListener {
            override fun onNewStderrData(error: String) {
                if (PatchProxy.applyVoidOneRefs(error, this, javaClass, "2")) {
                    return
                }
                // The stderr text itself is dropped; only a fixed status message is shown.
                updateResult("Got an error when adb logcat executed")
            }

            override fun onNewStdoutData(data: String) {
                if (PatchProxy.applyVoidOneRefs(data, this, javaClass, "1")) {
                    return
                }
                try {
                    // The file is opened lazily on the first stdout chunk, so a capture that
                    // produces no output never creates krn.log. FileWriter without the append flag
                    // truncates any earlier krn.log.
                    if (writer == null) {
                        val devToolsDir = File(getBaseDir(context) + File.separator + "devtools")
                        devToolsDir.mkdirs()
                        val logFile = File(devToolsDir, "krn.log")
                        writer = BufferedWriter(FileWriter(logFile))
                        KdsDebugAdvancedSettingsFragment.logFile = logFile
                        updateResult(logFile.absolutePath)
                    }
                    // A newline is added to each chunk. Output is buffered, so it may not reach
                    // disk until onProcessFinish flushes it.
                    writer?.write("${data}\n")
                } catch (e: Throwable) {
                    updateResult("Got an error when write data")
                    KrnLog.e("KdsDevtoolsManager onNewStdoutData: write data=" + data
                            + " failed for " + e.localizedMessage)
                }
            }

            override fun onProcessFinish() {
                if (PatchProxy.applyVoid(this, javaClass, "3")) {
                    return
                }
                // With no output captured there is nothing to flush or close, and the companion
                // state is left as it is.
                if (writer == null) {
                    return
                }
                try {
                    writer!!.flush()
                } catch (e: Throwable) {
                    toastMessage(context.applicationContext, "\u65e5\u5fd7\u5199\u5165\u6587\u4ef6\u5f02\u5e38")
                    KrnLog.e("KdsDevtoolsManager onProcessFinish failed for " + e.localizedMessage)
                } finally {
                    // Close and the state reset are in finally, so they are attempted whether or
                    // not flush threw.
                    try {
                        writer!!.close()
                        if (logFile != null) {
                            val path = logFile!!.absolutePath
                            if (path != null) {
                                // This sets result to the path, but the reset below clears it
                                // again. The current view keeps showing the path, while a view
                                // created later falls back to the layout's own text.
                                updateResult(path)
                            }
                        }
                        toastMessage(context.applicationContext, "\u65e5\u5fd7\u6293\u53d6\u5e76\u5199\u5165\u6587\u4ef6\u6210\u529f")
                        // Clearing writer and logFile lets the next capture open a fresh file
                        // instead of reusing a closed writer.
                        KdsDebugAdvancedSettingsFragment.writer = null
                        KdsDebugAdvancedSettingsFragment.logFile = null
                        KdsDebugAdvancedSettingsFragment.result = null
                    } catch (e2: Throwable) {
                        toastMessage(context.applicationContext, "\u65e5\u5fd7\u6587\u4ef6\u5173\u95ed\u5f02\u5e38")
                        KrnLog.e("KdsDevtoolsManager onProcessFinish failed for " + e2.localizedMessage)
                    }
                }
            }
        }
    }

    private fun getBaseDir(context: Context): String {
        val patchProxyResult = PatchProxy.applyOneRefs(context, this, KdsDebugAdvancedSettingsFragment::class.java, "14")
        if (patchProxyResult != PatchProxyResult::class.java) {
            return patchProxyResult as String
        }
        // Without write permission the path falls back to the app's internal files directory, so
        // krn.log still has a location.
        if (!checkStoragePermission(context)) {
            KrnLog.w("KdsDevtoolsManager initLogWriteView: permission not granted")
            return context.getFilesDir().toString()
        }
        return context.getExternalFilesDir(null).toString()
    }

    private fun initBreakOnStartSwitch(rootView: View) {
        if (PatchProxy.applyVoidOneRefs(rootView, this, KdsDebugAdvancedSettingsFragment::class.java, "7")) {
            return
        }
        val breakOnStartSwitch = rootView.findViewById<Switch>(R.id.krn_enable_break_on_start)
        val enabled = KrnDebugStorage.get().isBreakOnStartEnabled
        // The switch is checked before its listener is attached, so setting the stored value does
        // not fire a write back to storage.
        breakOnStartSwitch.isChecked = enabled
        // Pushes the stored value into KdsDevtoolsManager at setup, so the manager matches storage
        // even if the switch is never touched.
        KdsDevtoolsManager.getInstance().setEnableBreakOnStart(enabled)
        breakOnStartSwitch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                if (PatchProxy.applyVoidObjectBoolean(javaClass, "1", this, button, isChecked)) {
                    return
                }
                KrnDebugStorage.get().enableBreakOnStart(isChecked)
                KdsDevtoolsManager.getInstance().setEnableBreakOnStart(isChecked)
            }
        })
    }

    private fun initDebugReleaseBundleSettings(rootView: View) {
        if (PatchProxy.applyVoidOneRefs(rootView, this, KdsDebugAdvancedSettingsFragment::class.java, "9")) {
            return
        }
        val bundleIdEt = rootView.findViewById<EditText>(R.id.devtools_bundle_id_et)
        val debugReleaseBundleId = KrnDebugStorage.get().debugReleaseBundleId
        // A blank stored id leaves the field untouched.
        if (!debugReleaseBundleId.isBlank()) {
            bundleIdEt.setText(debugReleaseBundleId)
        }
        bundleIdEt.onFocusChangeListener = KdsDebugAdvancedSettingsFragmentInitDebugReleaseBundleSettingsClosure(bundleIdEt)

        val bundleVersionEt = rootView.findViewById<EditText>(R.id.devtools_bundle_version_et)
        val debugReleaseBundleVersion = KrnDebugStorage.get().debugReleaseBundleVersion
        // A version of 0 or below counts as unset and leaves the field empty.
        // requestReleaseBundleSourceMapIfCould applies the same rule.
        if (debugReleaseBundleVersion > 0) {
            bundleVersionEt.setText(java.lang.String.valueOf(debugReleaseBundleVersion))
        }
        bundleVersionEt.onFocusChangeListener = KdsDebugAdvancedSettingsFragmentInitDebugReleaseBundleSettingsClosure2(bundleVersionEt)

        val bundleSwitch = rootView.findViewById<Switch>(R.id.krn_enable_debug_release_bundle)
        // Like the other switches, the state is set before the listener is attached, so
        // initialising it causes no callback.
        bundleSwitch.isChecked = KrnDebugStorage.get().isDebugReleaseBundleEnabled
        bundleSwitch.setOnCheckedChangeListener(KdsDebugAdvancedSettingsFragmentInitDebugReleaseBundleSettingsClosure3)
    }

    private fun initDevtoolsMemoryProfileOnStartSwitch(rootView: View) {
        if (PatchProxy.applyVoidOneRefs(rootView, this, KdsDebugAdvancedSettingsFragment::class.java, "8")) {
            return
        }
        val enableMemStartSwitch = rootView.findViewById<Switch>(R.id.krn_enable_memory_profile_on_start)
        val enabled = KrnDebugStorage.get().isDevtoolsMemoryProfileOnStartEnabled
        enableMemStartSwitch.isChecked = enabled
        KrnDebugStorage.get().enableDevtoolsMemoryProfileOnStart(enabled)
        enableMemStartSwitch.setOnCheckedChangeListener(KdsDebugAdvancedSettingsFragmentInitDevtoolsMemoryProfileOnStartSwitchClosure)
    }

    private fun initLogWriteView(rootView: View, context: Context) {
        if (PatchProxy.applyVoidTwoRefs(rootView, context, this, KdsDebugAdvancedSettingsFragment::class.java, "10")) {
            return
        }
        // The stored result is shown again here, so a re-created view still displays the last
        // capture status or path.
        var resultView: TextView? = rootView.findViewById(R.id.devtools_log_to_file_result)
        this.mLogToFileResultView = resultView
        if (result != null) {
            resultView!!.text = result
        }
        val startButton = rootView.findViewById<Button>(R.id.write_log_to_file_start_button)
        startButton.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View?) {
                // A tap is ignored while adbLogcatProcess is non-null, which keeps at most one
                // capture running from this button.
                if (PatchProxy.applyVoidOneRefs(view, this, javaClass, "1") || adbLogcatProcess != null) {
                    return
                }
                val process = RealTimeProcess(createListener(context))
                process.start("logcat", "-s", "adb logcat *:I")
                // Stored in the companion object, so the running process survives this view being
                // destroyed.
                adbLogcatProcess = process
            }
        })
        val endButton = rootView.findViewById<Button>(R.id.write_log_to_file_end_button)
        endButton.setOnClickListener(KdsDebugAdvancedSettingsFragmentInitLogWriteViewClosure3)
    }

    private fun initRemoteServer(rootView: View) {
        if (PatchProxy.applyVoidOneRefs(rootView, this, KdsDebugAdvancedSettingsFragment::class.java, "5")) {
            return
        }
        val ipEt = rootView.findViewById<EditText>(R.id.devtools_remote_server_ip)
        val remoteIp = KrnDebugStorage.get().getDevtoolsRemoteIp()
        if (!remoteIp.isBlank()) {
            ipEt.setText(remoteIp)
        }
        ipEt.onFocusChangeListener = KdsDebugAdvancedSettingsFragmentInitRemoteServerClosure(ipEt)
    }

    @SuppressLint("UseSwitchCompatOrMaterialCode")
    private fun initV8InspectorSwitch(rootView: View) {
        if (PatchProxy.applyVoidOneRefs(rootView, this, KdsDebugAdvancedSettingsFragment::class.java, "6")) {
            return
        }
        val switch = rootView.findViewById<Switch>(R.id.krn_enable_v8_inspector)
        switch.isChecked = KrnDebugStorage.get().isV8InspectorEnabled()
        switch.setOnCheckedChangeListener(KdsDebugAdvancedSettingsFragmentInitV8InspectorSwitchClosure)
    }

    private fun initViews(rootView: View, context: Context) {
        if (PatchProxy.applyVoidTwoRefs(rootView, context, this, KdsDebugAdvancedSettingsFragment::class.java, "4")) {
            return
        }
        // Each init call handles its own group of controls. Only initLogWriteView needs the
        // context, because it builds the logcat listener.
        initRemoteServer(rootView)
        initV8InspectorSwitch(rootView)
        initBreakOnStartSwitch(rootView)
        initDevtoolsMemoryProfileOnStartSwitch(rootView)
        initLogWriteView(rootView, context)
        initDebugReleaseBundleSettings(rootView)
    }

    private fun requestReleaseBundleSourceMapIfCould() {
        if (PatchProxy.applyVoid(this, KdsDebugAdvancedSettingsFragment::class.java, "2")) {
            return
        }
        // All three conditions must hold: the switch is enabled, the id is not blank, and the
        // version is above 0. For example, id "abc" with version 0 sends nothing.
        if (!KrnDebugStorage.get().isDebugReleaseBundleEnabled) {
            return
        }
        val bundleId = KrnDebugStorage.get().debugReleaseBundleId
        val version = KrnDebugStorage.get().debugReleaseBundleVersion
        if (!bundleId.isBlank() && version > 0) {
            // Uses the application context, so the asynchronous request does not hold on to this
            // fragment's context.
            DebuggableReleaseBundleTools.get().requestSourceMapAsync(context!!.applicationContext,
                    bundleId, version)
        }
    }

    private fun toastMessage(context: Context, message: String) {
        if (PatchProxy.applyVoidTwoRefs(context, message, this, KdsDebugAdvancedSettingsFragment::class.java, "12")) {
            return
        }
        // Posting through Utils.runOnUiThread lets the listener callbacks call this from any
        // thread.
        Utils.runOnUiThread(KdsDebugAdvancedSettingsFragmentToastMessageClosure(context, message))
    }

    private fun updateResult(result: String?) {
        if (PatchProxy.applyVoidOneRefs(result, this, KdsDebugAdvancedSettingsFragment::class.java, "13")) {
            return
        }
        // The companion copy is always updated, even when no view is bound, so initLogWriteView
        // can restore it later.
        KdsDebugAdvancedSettingsFragment.result = result
        val resultView = mLogToFileResultView
        if (resultView != null) {
            // The Runnable captures the local resultView, so a later change to
            // mLogToFileResultView does not redirect this update.
            Utils.runOnUiThread(Runnable { resultView.text = result })
        }
    }

    public override fun onPause() {
        if (PatchProxy.applyVoid(this, KdsDebugAdvancedSettingsFragment::class.java, "1")) {
            return
        }
        super.onPause()
        // Runs on every pause, for example when leaving the screen after editing the bundle id and
        // version fields.
        requestReleaseBundleSourceMapIfCould()
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.applyVoidTwoRefs(view, savedInstanceState, this, KdsDebugAdvancedSettingsFragment::class.java, "3")) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // The view passed here is the inflated layout from the KdsBaseFragment constructor;
        // context is expected to be attached at this point.
        initViews(view, context!!)
    }

    companion object {
        /**
         * These are shared by all instances of the fragment and together describe one capture
         * session. writer and logFile are set on first output and cleared in onProcessFinish.
         */
        private var adbLogcatProcess: RealTimeProcess? = null
        private var logFile: File? = null
        private var result: String? = null
        private var writer: BufferedWriter? = null
        @JvmStatic
        fun newInstance(): KdsDebugAdvancedSettingsFragment {
            val patchProxyResult = PatchProxy.apply(this, Companion::class.java, "1")
            if (patchProxyResult != PatchProxyResult::class.java) {
                return patchProxyResult as KdsDebugAdvancedSettingsFragment
            }
            return KdsDebugAdvancedSettingsFragment()
        }
    }

    private fun checkStoragePermission(context: Context): Boolean {
        val patchProxyResult = PatchProxy.applyOneRefs(context, this, KdsDebugAdvancedSettingsFragment::class.java, "15")
        if (patchProxyResult != PatchProxyResult::class.java) {
            return patchProxyResult as Boolean
        }
        // Below API 23 the permission is granted at install time. Otherwise a return of 0,
        // PackageManager.PERMISSION_GRANTED, means write access is held.
        return Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0
    }
}
