/*
 * Builds a debug settings screen whose rows each read a value from the KrnDebugStorage singleton
 * when the view is created and write it back when the user changes it. Two button rows open
 * single-choice dialogs over enum values, for the global environment and the JS executor; picking
 * one saves it and refreshes the row label. The other rows are switches bound to storage flags,
 * one of them inverted. All wiring happens in onViewCreated, so the layout must contain every id
 * looked up here.
 */
package com.kuaishou.krn.debug.fragments

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import com.kuaishou.krn.debug.R
import com.kuaishou.krn.debug.itemview.KdsDebugItemButtonView
import com.kuaishou.krn.debug.itemview.KdsDebugItemSwitchView
import com.kuaishou.krn.env.KrnDevEnv
import com.kuaishou.krn.jsexecutor.JsExecutorType
import com.kuaishou.krn.storage.KrnDebugStorage

@Keep
class KdsDebugOtherFeatFragment : KdsBaseFragment(R.layout.layout_kds_debug_other_feat) {

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The !! throws if the fragment has no context; it is expected to be attached while its view
    // is being created.
    val safeContext = context!!
    initOtherFeatConfig(view, safeContext)
  }

  private fun initOtherFeatConfig(view: View, context: Context) {
    // config global env
    val debugItemView: KdsDebugItemButtonView = view.findViewById(R.id.rn_switch_rn_env)
    // The label is the string resource formatted with the stored environment's enum name.
    debugItemView.setText(
        context.getString(
            R.string.select_global_env,
            KrnDebugStorage.get().devEnv.name
        )
    )

    debugItemView.setOnClickListener {
      // Entries are filled in ordinal order so a dialog index equals an enum ordinal, which lets
      // values()[which] map a pick back and lets the current ordinal preselect the row.
      val nameArr =
          arrayOfNulls<CharSequence?>(KrnDevEnv.values().size)
      for (i in nameArr.indices) {
        nameArr[i] = KrnDevEnv.values()[i].name
      }
      AlertDialog.Builder(context)
          .setTitle("切换全局环境变量Env")
          .setSingleChoiceItems(nameArr, KrnDebugStorage.get().devEnv.ordinal) { dialog, which ->
            KrnDebugStorage.get().devEnv = KrnDevEnv.values()[which]
            // The label is re-read from storage after the write, so it shows what storage now
            // reports rather than the raw index.
            debugItemView.setText(
                context.getString(
                    R.string.select_global_env,
                    KrnDebugStorage.get().devEnv.name
                )
            )
            // The dialog has no buttons, so it is dismissed once an item is picked.
            dialog.dismiss()
          }
          .show()
    }

    // config debugWatermark (switch is checked when the watermark is disabled)
    val debugWatermarkEnableSwitch: KdsDebugItemSwitchView =
        view.findViewById(R.id.debug_water_mark_enable_switch)
    // This switch is inverted: when the stored watermark flag is true the switch shows unchecked,
    // and checking it calls enableDebugWatermark(false).
    debugWatermarkEnableSwitch.setChecked(!KrnDebugStorage.get().isDebugWatermarkEnabled)
    debugWatermarkEnableSwitch.setOnCheckedChangeListener { _, isChecked ->
      KrnDebugStorage.get().enableDebugWatermark(!isChecked)
    }

    // config logExceptionUpload
    val logExceptionUploadSwitchView: KdsDebugItemSwitchView =
        view.findViewById(R.id.krn_log_exception_upload_switch)
    // Each switch's state is set before its listener is attached, so loading the stored value does
    // not trigger a write back.
    logExceptionUploadSwitchView.setChecked(KrnDebugStorage.get().isLogExceptionUploadInDevelopMode)
    logExceptionUploadSwitchView.setOnCheckedChangeListener { _, isChecked ->
      KrnDebugStorage.get().enableLogExceptionUploadInDevelopMode(isChecked)
    }

    // config logSampleEnabled
    val logSampleSwitchView: KdsDebugItemSwitchView =
        view.findViewById(R.id.krn_log_sample)
    logSampleSwitchView.setChecked(KrnDebugStorage.get().isLogSampleEnabled)
    logSampleSwitchView.setOnCheckedChangeListener { _, isChecked ->
      KrnDebugStorage.get().enableLogSample(isChecked)
    }

    // krnEngineDestroyToastShow
    val enableShowEngineDestroyToastSwitchView: KdsDebugItemSwitchView =
        view.findViewById(R.id.krn_show_engine_destroy_toast)
    enableShowEngineDestroyToastSwitchView.setChecked(KrnDebugStorage.get().isKrnEngineDestroyToastShow)
    enableShowEngineDestroyToastSwitchView.setOnCheckedChangeListener { _, isChecked ->
      KrnDebugStorage.get().enableKrnShowEngineDestroyToast(isChecked)
    }

    // jsExecutorConfig
    val jsExecutorDebugItemView: KdsDebugItemButtonView = view.findViewById(R.id.rn_js_executor_view)
    // The !! throws if storage holds no executor type; the label shows the enum name even for
    // ordinal 0.
    jsExecutorDebugItemView.setText(context.getString(R.string.js_executor_select, getCurrentJsType()!!.name))

    jsExecutorDebugItemView.setOnClickListener {
      val nameArr =
          arrayOfNulls<CharSequence?>(JsExecutorType.values().size)
      for (i in nameArr.indices) {
        // Index 0 gets a fixed label instead of its enum name, but picking it still stores
        // JsExecutorType.values()[0].
        if (i == 0) {
          nameArr[i] = "外部指定"
        } else {
          nameArr[i] = JsExecutorType.values()[i].name
        }
      }
      // Preselection and mapping follow the same ordinal-equals-index rule as the environment
      // dialog.
      AlertDialog.Builder(context)
          .setTitle("JS 引擎")
          .setSingleChoiceItems(nameArr, getCurrentJsType()!!.ordinal) { dialog, which ->
            changeJsExecutor(JsExecutorType.values()[which])
            jsExecutorDebugItemView.setText(
                context.getString(
                    R.string.js_executor_select,
                    getCurrentJsType()!!.name
                )
            )
            dialog.dismiss()
          }
          .show()
    }

    // preloadJsRuntimeSwitchConfig
    val preloadJsRuntimeSwitchView: KdsDebugItemSwitchView = view.findViewById(R.id.rn_preload_js_runtime_view)
    preloadJsRuntimeSwitchView.setChecked(KrnDebugStorage.get().isPreloadJsRuntimeEnabled)
    preloadJsRuntimeSwitchView.setOnCheckedChangeListener { _, isChecked ->
      KrnDebugStorage.get().enablePreloadJsRuntime(isChecked)
    }

    // turboModule
    val krnTurboModuleSwitchView: KdsDebugItemSwitchView = view.findViewById(R.id.krn_enable_turbomodule)
    // Unlike the watermark row, this and the switches below store exactly the checked state.
    krnTurboModuleSwitchView.setChecked(KrnDebugStorage.get().isKrnTurboModuleEnabled)
    krnTurboModuleSwitchView.setOnCheckedChangeListener { _, isChecked ->
      KrnDebugStorage.get().enableKrnTurboModule(isChecked)
    }

    // forceShareEngine
    val forceShareEngineSwitchView: KdsDebugItemSwitchView =
        view.findViewById(R.id.krn_force_share_engine_switch)
    forceShareEngineSwitchView.setChecked(KrnDebugStorage.get().isForceShareEngineEnabled)
    forceShareEngineSwitchView.setOnCheckedChangeListener { _, isChecked ->
      KrnDebugStorage.get().enableForceShareEngine(isChecked)
    }

    // forceLazyViewManagerInDevEnabled
    val forceLazyViewManagerInDevSwitchView: KdsDebugItemSwitchView =
        view.findViewById(R.id.krn_force_lazy_viewmanager_in_dev_switch)
    forceLazyViewManagerInDevSwitchView.setChecked(KrnDebugStorage.get().isForceLazyViewManagerInDevEnabled)
    forceLazyViewManagerInDevSwitchView.setOnCheckedChangeListener { _, isChecked ->
      KrnDebugStorage.get().enableForceLazyViewManagerInDev(isChecked)
    }

    // detectLazyViewManagerEnabledInDev
    val krnDetectLazyViewManagerInDevSwitchView: KdsDebugItemSwitchView =
        view.findViewById(R.id.krn_lazy_viewmanager_detect_in_dev_switch)
    // Each toggle is written to storage at once; this screen keeps no local copy of any setting.
    krnDetectLazyViewManagerInDevSwitchView.setChecked(KrnDebugStorage.get().isLazyViewManagerDetectEnabledInDev)
    krnDetectLazyViewManagerInDevSwitchView.setOnCheckedChangeListener { _, isChecked ->
      KrnDebugStorage.get().enableLazyViewManagerDetectInDev(isChecked)
    }
  }

  /**
   * Writes straight to storage; the dialog callback then reads the value back through
   * getCurrentJsType for the label.
   */
  fun changeJsExecutor(type: JsExecutorType) {
    KrnDebugStorage.get().jsExecutorType = type
  }

  /**
   * Returns the stored type as nullable; every caller in this class asserts it is non-null.
   */
  fun getCurrentJsType(): JsExecutorType? {
    return KrnDebugStorage.get().jsExecutorType
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
