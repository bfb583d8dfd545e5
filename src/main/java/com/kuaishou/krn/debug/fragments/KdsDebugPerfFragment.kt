/*
 * Builds a debug screen of performance toggles for the React Native runtime, where each switch
 * reads its checked state from KrnDebugStorage and writes the new value back when toggled.
 * onViewCreated runs initPerfConfig once per created view, which looks up every item view by id
 * and attaches an anonymous listener to it. Some toggles do more than store a flag: turning JS
 * trace off collects a trace file, the RN trace switch starts and stops Systrace, and the CPU and
 * smoothness profilers clear each other's stored flag. The RN trace state is kept in a companion
 * field shared by all instances rather than read from storage.
 */
package com.kuaishou.krn.debug.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Toast

import androidx.annotation.Keep

import com.facebook.base.profiler.CpuProfilerWrapper
import com.facebook.base.tracing.TracingManager
import com.facebook.react.bridge.DebuggableJavaScriptExecutor
import com.facebook.systrace.Systrace
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.context.KrnContextUtils
import com.kuaishou.krn.debug.R
import com.kuaishou.krn.debug.showLongToast
import com.kuaishou.krn.debug.showShortToast
import com.kuaishou.krn.debug.devtools.TraceWebServer
import com.kuaishou.krn.debug.itemview.KdsDebugItemButtonView
import com.kuaishou.krn.debug.itemview.KdsDebugItemSwitchView
import com.kuaishou.krn.logcat.KrnPerfLogger
import com.kuaishou.krn.storage.KrnDebugStorage
import com.kwai.robust.PatchProxy

import app.config2.a0_2

/**
 * The layout passed to the base constructor must contain every id looked up in initPerfConfig,
 * because the findViewById results are used without null checks and a missing id would throw.
 */
@Keep
class KdsDebugPerfFragment : KdsBaseFragment(R.layout.layout_perf_debug_info) {

    private fun initPerfConfig(view: View, context: Context) {
        // When PatchProxy returns true the rest of the setup is skipped; every listener below
        // repeats this check with its own key.
        if (PatchProxy.applyVoidTwoRefs(view, context, this, KdsDebugPerfFragment::class.java, "2")) {
            return
        }
        val krnDailyTestSwitch = view.findViewById<KdsDebugItemSwitchView>(R.id.krn_daily_test_switch)
        // setChecked runs before the listener is attached, so even if it fires change callbacks,
        // no listener in this method runs for the value restored from storage.
        krnDailyTestSwitch.setChecked(KrnDebugStorage.get().isDailyTestMode())
        krnDailyTestSwitch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (PatchProxy.applyVoidObjectBoolean(javaClass, "1", this, buttonView, isChecked)) {
                    return
                }
                KrnDebugStorage.get().enableDailyTestMode(isChecked)
            }
        })

        val krnProfileEnableSwitch = view.findViewById<KdsDebugItemSwitchView>(R.id.krn_profile_enable_switch)
        krnProfileEnableSwitch.setChecked(KrnDebugStorage.get().isKrnProfileEnabled())
        krnProfileEnableSwitch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (PatchProxy.applyVoidObjectBoolean(javaClass, "1", this, buttonView, isChecked)) {
                    return
                }
                KrnDebugStorage.get().enableKrnProfile(isChecked)
            }
        })

        val krnLogMemorySwitch = view.findViewById<KdsDebugItemSwitchView>(R.id.krn_log_memory_switch)
        krnLogMemorySwitch.setChecked(KrnDebugStorage.get().isLogMemoryInDevelopMode())
        krnLogMemorySwitch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (PatchProxy.applyVoidObjectBoolean(javaClass, "1", this, buttonView, isChecked)) {
                    return
                }
                KrnDebugStorage.get().enableLogMemoryInDevelopMode(isChecked)
            }
        })

        val krnEnableJSTrace = view.findViewById<KdsDebugItemSwitchView>(R.id.krn_enable_js_trace)
        krnEnableJSTrace.setChecked(KrnDebugStorage.get().isKrnJSTraceEnabled())
        krnEnableJSTrace.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (PatchProxy.applyVoidObjectBoolean(javaClass, "1", this, buttonView, isChecked)) {
                    return
                }
                KrnDebugStorage.get().enableKrnJSTrace(isChecked)
                // Switching on only stores the flag. Switching off also stops the sampling
                // profiler of the current React context and reports where the trace was written.
                if (!isChecked) {
                    // With no current KRN context nothing can be stopped, so the else branch only
                    // shows a warning toast; the stored flag has already been cleared either way.
                    val krnContext = KrnContextUtils.getCurrentKrnContext(null)
                    if (krnContext != null) {
                        try {
                            // JS executor factory of the current React instance
                            val javaScriptExecutorFactory = krnContext.krnReactInstance.reactInstanceManager.Y()
                            // The !! and the cast on the next line throw if the factory is null or
                            // is not a DebuggableJavaScriptExecutor. The catch turns either case
                            // into the unsupported-engine toast.
                            javaScriptExecutorFactory!!.stopSamplingProfiler("")
                            val path = (javaScriptExecutorFactory as DebuggableJavaScriptExecutor).traceFilePath
                            showLongToast(context, "Trace saved in $path")
                            // The label gains a second line holding the trace path, or an error
                            // marker when the path is empty.
                            krnEnableJSTrace.setText("${getString(R.string.js_trace)}\n${if (path.isEmpty()) "路径空，异常" else path}")
                            if (path.isNotEmpty()) {
                                // -1 is MATCH_PARENT; the fixed 300 px height leaves room for the
                                // two-line label with a long path and is applied only when there
                                // is a path to show.
                                krnEnableJSTrace.layoutParams = LinearLayout.LayoutParams(-1, 300);

                            }
                        } catch (e : Exception) {
                            showShortToast(context, "Trace not support. Try other JS engine.")
                        }

                    } else {
                        showLongToast(context, "异常!关闭JS trace开关之前不要退出页面，或关闭预加载JS引擎开关")
                    }
                }
            }
        })

        val krnEnableRNTrace = view.findViewById<KdsDebugItemSwitchView>(R.id.krn_enable_rn_trace)
        // The checked state comes from the companion flag, not from storage. It survives
        // recreating this fragment but starts as false in a new process, even if storage still
        // records tracing as on.
        krnEnableRNTrace.setChecked(enableRNTrace)
        krnEnableRNTrace.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (PatchProxy.applyVoidObjectBoolean(javaClass, "1", this, buttonView, isChecked)) {
                    return
                }
                if (!isChecked) {
                    // Stop path: Systrace.j() is called before the path is read, and the toast,
                    // the label and the size change all use Systrace.getCurrentPath().
                    Systrace.j()
                    Toast.makeText(this@KdsDebugPerfFragment.context, "Saved ${Systrace.getCurrentPath()}", Toast.LENGTH_LONG).show()
                    // The in-memory flag and the stored flag are updated together in both branches
                    // so the two stay in step.
                    enableRNTrace = false
                    KrnDebugStorage.get().enableRNTrace(false)

                    krnEnableRNTrace.setText(getString(R.string.krn_enable_rn_trace) + "\n" + Systrace.getCurrentPath().let {
                        if (it.isEmpty()) "路径空，异常" else it
                    })
                    val path = Systrace.getCurrentPath()
                    if (path.isNotEmpty()) {
                        krnEnableRNTrace.layoutParams = LinearLayout.LayoutParams(-1, 300);
                    }
                } else {
                    KrnManager.get()
                    // Start path: Systrace.m receives this method's context, then Systrace.u is
                    // given the DEBUG tracing type, and only after that are both flags set to
                    // true.
                    Systrace.m(context)
                    Systrace.u(TracingManager.TracingType.DEBUG)
                    Toast.makeText(this@KdsDebugPerfFragment.context, "Start Tracing...", Toast.LENGTH_LONG).show()
                    enableRNTrace = true
                    KrnDebugStorage.get().enableRNTrace(true)
                }
            }
        })

        val krnEnableFmpDebugPanel = view.findViewById<KdsDebugItemSwitchView>(R.id.krn_enable_fmp_debug_panel)
        krnEnableFmpDebugPanel.setChecked(KrnDebugStorage.get().isKrnFmpDebugPanelEnabled())
        krnEnableFmpDebugPanel.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (PatchProxy.applyVoidObjectBoolean(javaClass, "1", this, buttonView, isChecked)) {
                    return
                }
                // The choice is written to the a0_2.u field as well as to storage.
                a0_2.u = isChecked
                KrnDebugStorage.get().enableKrnFmpDebugPanel(isChecked)
            }
        })
        val krnEnableLeakToast = view.findViewById<KdsDebugItemSwitchView>(R.id.krn_enable_leak_toast)
        krnEnableLeakToast.setChecked(KrnDebugStorage.get().isKrnLeakToastEnabled())
        krnEnableLeakToast.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (PatchProxy.applyVoidObjectBoolean(javaClass, "1", this, buttonView, isChecked)) {
                    return
                }
                KrnDebugStorage.get().enableKrnLeakToast(isChecked)
            }
        })

        val krnEnableLeakDetector = view.findViewById<KdsDebugItemSwitchView>(R.id.krn_enable_leak_detector)
        krnEnableLeakDetector.setChecked(KrnDebugStorage.get().isKrnLeakDetectorEnabled())
        krnEnableLeakDetector.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (PatchProxy.applyVoidObjectBoolean(javaClass, "1", this, buttonView, isChecked)) {
                    return
                }
                KrnDebugStorage.get().enableKrnLeakDetector(isChecked)
            }
        })

        // This is a button, not a switch. Each click calls initWebSocket again with the fragment's
        // context and confirms with a toast, and nothing is stored.
        val clickToConnectDevtools = view.findViewById<KdsDebugItemButtonView>(R.id.click_to_connect_devtools_profile_service)
        clickToConnectDevtools.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (PatchProxy.applyVoidOneRefs(v, this, javaClass, "1")) {
                    return
                }
                TraceWebServer.getInstance().initWebSocket(this@KdsDebugPerfFragment.context)
                Toast.makeText(this@KdsDebugPerfFragment.context, "已发起连接kds devtools perf analyzing service", Toast.LENGTH_SHORT).show()
            }
        })

        val enableCorePerformanceLogger = view.findViewById<KdsDebugItemSwitchView>(R.id.krn_enable_core_performance_logger)
        enableCorePerformanceLogger.setChecked(KrnDebugStorage.get().isCorePerformanceLoggerEnabled)
        enableCorePerformanceLogger.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (PatchProxy.applyVoidObjectBoolean(javaClass, "1", this, buttonView, isChecked)) {
                    return
                }
                KrnDebugStorage.get().enableCorePerformanceLogger(isChecked)
                // KrnPerfLogger.staticInit runs only when the logger is enabled; disabling only
                // clears the stored flag.
                if (isChecked) {
                    KrnPerfLogger.staticInit(context)
                }
            }
        })

        val enableCorePerformanceTrace = view.findViewById<KdsDebugItemSwitchView>(R.id.krn_enable_core_performance_trace)
        enableCorePerformanceTrace.setChecked(KrnDebugStorage.get().isCorePerformanceTraceEnabled)
        enableCorePerformanceTrace.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (PatchProxy.applyVoidObjectBoolean(javaClass, "1", this, buttonView, isChecked)) {
                    return
                }
                KrnDebugStorage.get().enableCorePerformanceTrace(isChecked)
                // Enabling core trace also clears the stored snapshot flag, and disabling trace
                // does not restore it.
                if (isChecked) {
                    KrnDebugStorage.get().enableSnapshot(false)
                    Toast.makeText(this@KdsDebugPerfFragment.context, "trace开启后，已主动关闭 snapshot 功能", Toast.LENGTH_LONG).show()
                }
            }
        })

        val enableCpuProfiler = view.findViewById<KdsDebugItemSwitchView>(R.id.krn_enable_cpu_profiler)
        enableCpuProfiler.setChecked(KrnDebugStorage.get().isDebugCpuProfilerEnabled)
        enableCpuProfiler.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (PatchProxy.applyVoidObjectBoolean(javaClass, "1", this, buttonView, isChecked)) {
                    return
                }
                KrnDebugStorage.get().enableDebugCpuProfiler(isChecked)
                // In storage, the CPU and smoothness profilers exclude each other: enabling either
                // clears the other's stored flag. The other switch's checked state is not updated
                // here, so it shows stale until the view is rebuilt.
                if (isChecked) {
                    CpuProfilerWrapper.b()
                    KrnDebugStorage.get().enableDebugSmoothnessProfiler(false)
                }
                // The restart toast is shown for both on and off.
                Toast.makeText(this@KdsDebugPerfFragment.context, "重启 APP 生效", Toast.LENGTH_LONG).show()
            }
        })

        val enableSmoothnessProfiler = view.findViewById<KdsDebugItemSwitchView>(R.id.krn_enable_smoothness_profiler)
        enableSmoothnessProfiler.setChecked(KrnDebugStorage.get().isDebugSmoothnessProfilerEnabled)
        enableSmoothnessProfiler.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (PatchProxy.applyVoidObjectBoolean(javaClass, "1", this, buttonView, isChecked)) {
                    return
                }
                KrnDebugStorage.get().enableDebugSmoothnessProfiler(isChecked)
                if (isChecked) {
                    KrnDebugStorage.get().enableDebugCpuProfiler(false)
                }
                Toast.makeText(this@KdsDebugPerfFragment.context, "重启 APP 生效", Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * If PatchProxy handles the call, even super.onViewCreated is skipped. Otherwise super runs
     * first, then initPerfConfig gets context!!, which is non-null while the fragment is attached,
     * as it is during onViewCreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.applyVoidTwoRefs(view, savedInstanceState, this, KdsDebugPerfFragment::class.java, "1")) {
            return
        }
        super.onViewCreated(view, savedInstanceState)

        initPerfConfig(view, context!!)

    }

    /**
     * Only delegates to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Process-wide RN trace state shared by every instance of this fragment; only the RN trace
         * switch listener changes it.
         */
        private var enableRNTrace = false;
    }
}
