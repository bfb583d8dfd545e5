package com.kuaishou.krn.configs

import android.os.Bundle

/** The host's settings for native-side rendering (KrnConfig.Builder.setKrnNsrConfig). */
interface KrnNsrCommonConfig {
  /** The app's fields that the UI renderer hands its templates (KrnNsrManager). */
  fun getAppInfo(): Map<String, Any>

  /** A template prop that the host converts itself; the value the view gets (NsrPropsConvertHandlerImpl). */
  fun handleCustomProps(propName: String, propValue: Any?, resultMap: Map<String, Any>, bundle: Bundle?): Any?
}
